package vn.calridor.game.chickeninvader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import vn.calridor.game.chickeninvader.Payment.HighscoreSendType;
import vn.calridor.game.chickeninvader.Payment.PaymentType;
import vn.calridor.game.chickeninvader.core.MainGame;
import vn.calridor.gdx.backends.CalridorPreferences;
import vn.calridor.util.security.CalridorPreferenceManager;

@RunWith(RobolectricTestRunner.class)
public class KaneKanriTest {
	private final List<String> calls = new ArrayList<String>();
	private Payment.OnPaymentListener paymentListener;
	private Payment.OnHighScoreListener scoreListener;
	private Object[] store;

	/** A plain Payment handing the game's CalridorPreferences as AndroidPayment does (a fresh one = the app restarted). */
	private Payment payment() {
		final Context context = RuntimeEnvironment.getApplication();
		// Records every call's name; only the three handled methods do anything, and the rest
		// answer null.
		return (Payment) Proxy.newProxyInstance(Payment.class.getClassLoader(), new Class<?>[] { Payment.class },
				(proxy, m, args) -> {
					calls.add(m.getName());
					if (m.getName().equals("onLoadPreferences")) {
						// Kept so the test can reopen the same store at the end.
						store = args;
						return new CalridorPreferences(new CalridorPreferenceManager(context, (String) args[0],
								(String) args[1], Context.MODE_PRIVATE));
					} else if (m.getName().equals("setPaymentListener")) {
						paymentListener = (Payment.OnPaymentListener) args[0];
					} else if (m.getName().equals("setHighScoreListener")) {
						scoreListener = (Payment.OnHighScoreListener) args[0];
					}
					return null;
				});
	}

	@Before
	public void setUp() {
		MainGame.payment = payment();
	}

	@Test
	public void newGameDefaultsAndProgressSurviveRestart() {
		assertEquals(1, KaneKanri.getLevel());
		assertEquals(1, KaneKanri.getBulletType());
		assertTrue(KaneKanri.getHeart() > 0);
		assertEquals(0, KaneKanri.getCoint());
		KaneKanri.addCoint(2000);
		KaneKanri.subCoint(420); // a heart in the cash shop
		KaneKanri.setLevel(4);
		KaneKanri.setHeart(0);
		KaneKanri.setBulletType(3);
		KaneKanri.setScore(1500);
		KaneKanri.setSound(false);

		// A fresh proxy opens a new store over the same saved data, as after a restart.
		MainGame.payment = payment();
		// 2000 added and 420 spent gives 1580.
		assertEquals(1580, KaneKanri.getCoint());
		assertEquals(4, KaneKanri.getLevel());
		assertEquals(0, KaneKanri.getHeart());
		assertEquals(3, KaneKanri.getBulletType());
		assertEquals(1500, KaneKanri.getScore());
		assertFalse(MainGame.payment.onLoadPreferences((String) store[0], (String) store[1]).getBoolean("sound", true));

		KaneKanri.resetGame(); // "Chơi mới": coins are kept
		assertEquals(1, KaneKanri.getLevel());
		assertEquals(1, KaneKanri.getBulletType());
		assertTrue(KaneKanri.getHeart() > 0);
		assertEquals(0, KaneKanri.getScore());
		assertEquals(1580, KaneKanri.getCoint());
	}

	private void createGame() {
		try {
			new MainGame(MainGame.payment).create();
		} catch (NullPointerException | UnsatisfiedLinkError screensNeedGl) {
			// the listeners are set first; the home screen after them needs a GL context and libgdx's natives
		}
	}

	@Test
	public void paymentsCreditCoinsWithBonusExceptSms() {
		createGame();
		// Coins per amount paid: SMS ×2 (10000 → 20000), scratch ×2.1 (10000 → 21000), coupon ×2.3
		// (50000 → 115000); a failure adds none.
		paymentListener.onPaymentSuccess(PaymentType.PAYMENT_TYPE_SMS, 10000);
		assertEquals(20000, KaneKanri.getCoint());
		paymentListener.onPaymentSuccess(PaymentType.PAYMENT_TYPE_SCRATCH, 10000);
		assertEquals(20000 + 21000, KaneKanri.getCoint());
		paymentListener.onPaymentSuccess(PaymentType.PAYMENT_TYPE_COUPON, 50000);
		assertEquals(41000 + 115000, KaneKanri.getCoint());
		paymentListener.onPaymentFailure(PaymentType.PAYMENT_TYPE_SCRATCH, 10000);
		assertEquals(156000, KaneKanri.getCoint());
	}

	@Test
	public void networkScoreCosts10000Coins() {
		createGame();
		// One coin short of the 10000 a network score costs: it is refused and a payment is asked
		// for, while an SMS score is allowed and takes no coins.
		KaneKanri.addCoint(9999);
		assertFalse(scoreListener.onValidBeforeSendScore(HighscoreSendType.TYPE_NETWORK));
		assertTrue(calls.contains("onRequestPayment"));
		assertTrue(scoreListener.onValidBeforeSendScore(HighscoreSendType.TYPE_SMS));
		scoreListener.onSendScoreSuccess(HighscoreSendType.TYPE_SMS);
		assertEquals(9999, KaneKanri.getCoint());

		// Exactly 10000 is enough, and a sent network score takes all of it.
		KaneKanri.addCoint(1);
		assertTrue(scoreListener.onValidBeforeSendScore(HighscoreSendType.TYPE_NETWORK));
		scoreListener.onSendScoreSuccess(HighscoreSendType.TYPE_NETWORK);
		assertEquals(0, KaneKanri.getCoint());
	}
}
