package vn.calridor.gdx.backends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Preferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import vn.calridor.game.chickeninvader_e.R;
import vn.calridor.util.core;
import vn.calridor.util.payment.IPaymentManager;
import vn.calridor.util.payment.PaymentManager;
import vn.calridor.util.qplayhighscore.QplayHighScoreUserInfo;
import vn.calridor.util.security.CalridorPreferenceManager;
import vn.calridor.util.ui.CalridorLoadParam;
import vn.calridor.util.visit.VisitQplayActivity;

/** A game activity extending CalridorApplication (the README's example) pays, posts a score and keeps preferences. */
@RunWith(RobolectricTestRunner.class)
public class CalridorApplicationTest {

	/** The README's example game activity. */
	public static class ExampleGame extends CalridorApplication {
		public String packageName() { return "vn.calridor.game.example"; }
		public String preferencesName() { return "game"; }
		public String onCreateAdView() { return "banner"; }
		public boolean fixFullScreenBug() { return true; }
		public boolean fixPowerButtonBug() { return true; }
		public boolean hasHighScore() { return true; }
		public boolean hasPayment() { return true; }
		public boolean hasVisitPayment() { return true; }
		public boolean hasGoogleAnalytics() { return true; }
		public String getProductDescription() { return "Bắn gà"; }
		public String getSMSExtraCode() { return "CI"; }
		public int getDefaultCoinToPostScore() { return 1000; }

		public void onConfig() {
			configShareComponent(R.string.title_share, R.string.message_share_subject, R.string.message_share_content);
			configHighScore(R.layout.calridor_login, R.layout.calridor_register, R.id.text_login_name, R.id.text_password,
					R.id.text_confirm_password, R.id.check_remember, R.id.rdb_male, R.id.rdb_female, R.id.button_regist,
					R.id.button_close, R.id.button_login);
			configPrepareSMS(R.string.buy_game_text_1);
			configPrepareWapCharging(R.string.buy_game_text_web, "xu", 30000);
		}

		public void onCreate() {
			initialize(new ApplicationAdapter() {
			}, false);
		}
	}

	private final List<String> events = new ArrayList<String>();
	private final Context ctx = RuntimeEnvironment.getApplication();
	private ExampleGame game;

	@Before
	public void setUp() {
		// a phone on a mobile network, the SMS permission granted
		shadowOf(ctx.getSystemService(TelephonyManager.class)).setNetworkOperator("45204");
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.SEND_SMS);
		// as core.init sets it up
		core.param = new CalridorLoadParam(ctx);
		core.payment = new PaymentManager(ctx);
		core.user.highscore = new QplayHighScoreUserInfo();
		// Robolectric's setup() takes the activity through create, start and resume, so the core
		// fields above are assigned before it is built.
		game = Robolectric.buildActivity(ExampleGame.class).setup().get();
		// Each callback is written down as "<outcome> <type>", so a test can compare the whole
		// ordered list as one string.
		game.setPaymentListener(new IActivityHandler.OnPaymentListener() {
			public void onPaymentSuccess(IActivityHandler.PaymentType type, int buid) { events.add("paid " + type); }
			public void onPaymentFailure(IActivityHandler.PaymentType type, int buid) { events.add("failed " + type); }
			public void onPaymentDeny(IActivityHandler.PaymentType type, int buid) { events.add("denied " + type); }
		});
		game.setHighscoreListener(new IActivityHandler.OnHighscoreListener() {
			public boolean onValidBeforeSendScore(IActivityHandler.HighscoreType type) { return true; }
			public void onSendScoreSuccess(IActivityHandler.HighscoreType type) { events.add("sent " + type); }
			public void onSendScoreFailure(IActivityHandler.HighscoreType type) { events.add("failed " + type); }
			public void onSendScoreDeny(IActivityHandler.HighscoreType type) { events.add("denied " + type); }
			public void onScoreViewClose() { events.add("closed"); }
			public void onLogoutSuccess() { events.add("logout"); }
		});
	}

	@Test
	public void paymentRequestShowsTheMenuAndAnSmsSentReachesTheGame() throws Exception {
		game.onRequestPayment();
		// The menu is shown through the main looper, so it must be idled before the latest dialog
		// is read.
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		// Only SMS and WAP are listed, because onConfig prepares those two and no card payment.
		assertEquals("[Tin nhắn, Thanh toán qua WAP]", Arrays.toString(shadowOf(menu).getItems()));
		// Item 0 is the SMS entry.
		shadowOf(menu).clickOnItem(0);
		confirmAndSend();
		assertEquals("[paid PAYMENT_TYPE_SMS]", events.toString());
	}

	@Test
	public void aDeniedOrFailedWapChargingReachesTheGameAsWapCharging() {
		// The payment manager's WAP charging constant has to reach the game as
		// PaymentType.PAYMENT_TYPE_WAP_CHARGING, and the calls arrive in order.
		game.onPaymentDeny(IPaymentManager.PAYMENT_TYPE_WAP_CHARGING, "CI", 0, null, 0, null, null, null);
		game.onPaymentFailure(IPaymentManager.PAYMENT_TYPE_WAP_CHARGING, "CI", 0, null, 0, null, null, null);
		assertEquals("[denied PAYMENT_TYPE_WAP_CHARGING, failed PAYMENT_TYPE_WAP_CHARGING]", events.toString());
	}

	@Test
	public void scorePostAsksToSendItAndASentScoreReachesTheGame() throws Exception {
		game.postHighScore(1234);
		// A score post goes through the same confirm-then-send path as an SMS payment.
		confirmAndSend();
		assertEquals("[sent TYPE_SMS]", events.toString());
	}

	@Test
	public void preferencesAreKeptInTheGamesChecksummedStore() throws Exception {
		Preferences preferences = game.onLoadPreferences();
		preferences.putInteger("coin", 500);
		preferences.putLong("score", 1234L);
		// A store opened with the game's packageName and preferencesName sees what was written
		// through onLoadPreferences.
		CalridorPreferenceManager store = new CalridorPreferenceManager(ctx, "vn.calridor.game.example", "game", 1);
		assertEquals(500, store.getIntValue("coin", 0));
		assertEquals(1234L, game.onLoadPreferences().getLong("score"));
	}

	@Test
	public void pastTheTrialAPaymentWaitsForTheVisit() {
		new CalridorPreferenceManager(ctx, "vn.calridor.game.chickeninvader_e", "BUY", 1)
				.saveValue("FIRST_INSTALL", "" + (System.currentTimeMillis() - 11 * 60 * 1000L));
		Runnable pay = () -> events.add("pay");
		game.postVisitRunnable(pay);
		shadowOf(Looper.getMainLooper()).idle();
		// The first post only asks about the visit. The runnable is held, not run.
		assertTrue(events.isEmpty());
		// Accepting starts VisitQplayActivity.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(VisitQplayActivity.class.getName(),
				shadowOf(game).getNextStartedActivity().getComponent().getClassName());
		// After the visit, a second post runs the runnable at once.
		game.postVisitRunnable(pay);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[pay]", events.toString());
	}

	/** Agrees in the question shown, then the modem reports the SMS sent. */
	private static void confirmAndSend() throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		// btn_ok is the accept button of the question dialog.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		// Firing the sent intent stands for the modem's report. Its effect lands on the main
		// looper, hence the idle after it.
		shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getSentIntent().send();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
