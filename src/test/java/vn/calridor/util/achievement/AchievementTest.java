package vn.calridor.util.achievement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSmsManager;

import stubs.achievement.AchievementService;
import vn.calridor.util.achievement.manager.network.NetworkAchievementAdapter;
import vn.calridor.util.core;
import vn.calridor.util.httpclient.HttpEventListener;
import vn.calridor.util.payment.PaymentManager;
import vn.calridor.util.qplaylogin.weblogin.QplayAccountDialog;
import vn.calridor.util.security.CalridorPreferenceManager;
import vn.calridor.util.security.CalridorQplayLoginPreferenceManager;
import vn.calridor.util.ui.CalridorLoadParam;
import vn.calridor.util.ui.QplayContentLayout;

@RunWith(RobolectricTestRunner.class)
public class AchievementTest {
	private Activity game;
	private final List<String> heard = new ArrayList<String>();
	/** The game's listener: writes down each call with the achievement's name; allows every send. */
	private final IQplayAchievementListener listener = (IQplayAchievementListener) Proxy.newProxyInstance(
			IQplayAchievementListener.class.getClassLoader(), new Class<?>[] { IQplayAchievementListener.class },
			(proxy, method, args) -> heard.add(method.getName()
					+ (args[1] == null ? "" : " " + ((QplayAchievementElement) args[1]).getName())));

	@Before
	public void setUp() {
		AchievementService.start();
		game = Robolectric.buildActivity(Activity.class).setup().get();
		// as core.init makes them
		core.param = new CalridorLoadParam(game);
		core.payment = new PaymentManager(game);
		core.user.achievement = new QplayAchievementUserInfo(game);
		core.user.achievement.setContext(game).setListener(listener);
	}

	/**
	 * Polls up to 250 times, 20 ms apart (about 5 s), running main-looper tasks each round so that
	 * callbacks posted from background threads land. Fails if the condition is still false.
	 */
	private static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(done.getAsBoolean());
	}

	/**
	 * Searches from the last-added child, so the topmost overlay of that type wins. Returns null
	 * when none is shown.
	 */
	private <T> T shown(Class<T> type) {
		ViewGroup decor = (ViewGroup) game.getWindow().getDecorView();
		for (int i = decor.getChildCount() - 1; i >= 0; i--)
			if (type.isInstance(decor.getChildAt(i)))
				return type.cast(decor.getChildAt(i));
		return null;
	}

	private static WebView webOf(QplayContentLayout dialog) {
		// The web view is the first child of the layout's first child.
		return (WebView) ((ViewGroup) dialog.getChildAt(0)).getChildAt(0);
	}

	private static String kept(Activity game) throws Exception {
		// Returns the account id kept after login, or "" when none is kept.
		return CalridorQplayLoginPreferenceManager.getCalridorPreference(game)
				.getStringValue(CalridorQplayLoginPreferenceManager.DATA_FIELD_SNG_ID, "");
	}

	@Test
	public void moneyShareAndTimeAchievementsReachTheirLevels() throws Exception {
		IQplayAchievementUserInfo user = core.user.achievement;
		// The totals run 3000, 5000, 10000. Two money levels are reported along the way.
		user.onPurchaseMoney(3000);
		user.onPurchaseMoney(2000);
		user.onPurchaseMoney(5000);
		// a share comes back to the game's activity as its result
		core.param.onActivityResult(game, listener, CalridorLoadParam.SHARE_INTENT_REQUEST_CODE, Activity.RESULT_OK, null);
		// This share is ignored because it falls within 30 s of the last one.
		user.onShare(); // within 30 s of the last: not counted
		// The played time is kept just under the first time level, so the short game below reaches
		// it.
		new CalridorPreferenceManager(game, core.param.getDataFolder(), "ACHIEVEMENT.TIME", 1).saveValue("PLAYED_TIME",
				"29990");
		user.onStartGame();
		Thread.sleep(30);
		user.onStopGame();
		// A stop without a running game adds nothing.
		user.onStopGame(); // not playing
		assertEquals(List.of("onAchievementReached Đại gia cấp 1", "onAchievementReached Đại gia cấp 2",
				"onAchievementReached Cởi mở cấp 1", "onAchievementReached Tập sự cấp 1"), heard);

		// levels and the money bought are kept: a new start adds to the total and reports only higher levels
		heard.clear();
		// The new instance reads the kept levels and total.
		user = new QplayAchievementUserInfo(game).setContext(game).setListener(listener);
		// The kept 10000 plus 4000 gives 14000. That reaches no new level.
		user.onPurchaseMoney(4000);
		assertEquals(List.of(), heard);
		// 14000 plus 1000 gives 15000, which reaches level 3.
		user.onPurchaseMoney(1000);
		assertEquals(List.of("onAchievementReached Đại gia cấp 3"), heard);
	}

	@Test
	public void sentByNetworkAfterLoggingInOnTheAccountPage() throws Exception {
		for (QplayAchievementElement[] type : List.of(IQplayAchievementUserInfo.TYPE_MONEY, IQplayAchievementUserInfo.TYPE_TIME,
				IQplayAchievementUserInfo.TYPE_SHARE))
			for (QplayAchievementElement element : type) // the send dialog's badge
				assertNotNull(element.getImageName(), SendAchievementDialog.getBitmapFromFile(game, element.getImageName()));
		core.user.achievement.showSendAchievementDialog(IQplayAchievementUserInfo.TYPE_MONEY[0]);
		// The send button carries view id 0.
		shown(SendAchievementDialog.class).findViewById(0).performClick(); // Gửi
		QplayAccountDialog account = shown(QplayAccountDialog.class);
		WebView page = webOf(account);
		assertEquals("http://account.example/account/login", shadowOf(page).getLastLoadedUrl());

		// the player signs in on the page; the service answers with where the page goes next
		HttpURLConnection login = (HttpURLConnection) new URL("http://account.example/account/login").openConnection();
		// Redirects are not followed, so that the Location header can be read.
		login.setInstanceFollowRedirects(false);
		login.setDoOutput(true);
		login.getOutputStream().write("username=ga&password=123".getBytes(StandardCharsets.UTF_8));
		String next = login.getHeaderField("Location");
		// The page's client takes over the redirect target (returns true), which completes the
		// login and the send.
		assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, next));
		// The send goes over the network, so the test waits for both listener calls.
		await(() -> heard.size() == 2);
		assertEquals(List.of("onValidBeforeSendAchievement Đại gia cấp 1", "onSendAchievementSuccess Đại gia cấp 1"),
				heard);
		// The account id the service gave for this login is kept.
		assertEquals("1000", kept(game));
		assertNull(shown(QplayAccountDialog.class));
		assertNull(shown(SendAchievementDialog.class));

		// the kept account is used without asking again; an id the service doesn't know is refused
		heard.clear();
		CalridorQplayLoginPreferenceManager.getCalridorPreference(game)
				.saveValue(CalridorQplayLoginPreferenceManager.DATA_FIELD_SNG_ID, "999");
		core.user.achievement.showSendAchievementDialog(IQplayAchievementUserInfo.TYPE_SHARE[0]);
		shown(SendAchievementDialog.class).findViewById(0).performClick();
		// With an id already kept, no account page is shown.
		assertNull(shown(QplayAccountDialog.class));
		await(() -> heard.size() == 2);
		// The first entry is the validity check. The refusal comes second.
		assertEquals("onSendAchievementFailure Cởi mở cấp 1", heard.get(1));
	}

	@Test
	public void twoSendsOnOneAdapterEachAnswerWithTheirOwnAchievement() throws Exception {
		List<Integer> ids = new ArrayList<Integer>();
		NetworkAchievementAdapter adapter = new NetworkAchievementAdapter(new HttpEventListener() {
			public void onReceiveSuccess(int type, int id, String response) {
				ids.add(id);
			}

			public void onReceiveFailure(int type, int id, String response) {
				ids.add(id);
			}
		});
		adapter.sendAchievement(game, "999", 1, 1);
		adapter.sendAchievement(game, "999", 1, 2);
		// Both answers arrive on other threads in no fixed order, so the ids are sorted before
		// comparing.
		await(() -> ids.size() == 2);
		ids.sort(null);
		assertEquals(List.of(1, 2), ids);
	}

	@Test
	public void sentBySmsOnAPhone() throws Exception {
		shadowOf(game.getSystemService(TelephonyManager.class)).setNetworkOperator("45201");
		shadowOf(game.getApplication()).grantPermissions(Manifest.permission.SEND_SMS);
		// SMS sending needs the payment manager bound to this activity, prepared for SMS and
		// resumed.
		core.payment.setContext(game).setRecognizeCode("42");
		core.payment.prepareSMS("Mua");
		core.payment.onResume();
		core.user.achievement.showSendAchievementDialog(IQplayAchievementUserInfo.TYPE_TIME[0]);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // Có
		shadowOf(Looper.getMainLooper()).idle();
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("6511", sms.getDestinationAddress());
		assertEquals(core.param.getPaymentContentAchievement(IQplayAchievementUserInfo.TYPE_TIME[0]), sms.getText());
		// The sent intent is fired with RESULT_OK to stand for a delivered message.
		sms.getSentIntent().send(game, Activity.RESULT_OK, null);
		shadowOf(Looper.getMainLooper()).idle();
		// Recorded without a name, because on this path the call's second argument is null.
		assertEquals(List.of("onSendAchievementSuccess"), heard);
	}

	@Test
	public void achievementPageOpensAndItsCloseReachesTheListener() throws Exception {
		core.user.achievement.openAchievementView();
		QplayContentLayout view = shown(QplayContentLayout.class);
		assertEquals("http://achievement.example/acv/page?product_id=101&channel_id=1&cp_id="
				+ Uri.encode(core.param.getPaymentContentLevel1()) + "&tab=0", shadowOf(webOf(view)).getLastLoadedUrl());
		// Back hides the view (GONE) and tells the listener.
		view.onBackPressed();
		assertEquals(List.of("onAchievementViewClose"), heard);
		assertEquals(View.GONE, view.getVisibility());

		// with a kept account, the player's own page; offline, only a prompt to connect
		CalridorQplayLoginPreferenceManager.getCalridorPreference(game)
				.saveValue(CalridorQplayLoginPreferenceManager.DATA_FIELD_SNG_ID, "1000");
		core.user.achievement.openAchievementView(1);
		// Tab 1 and the kept user id are appended to the page address.
		assertTrue(shadowOf(webOf(shown(QplayContentLayout.class))).getLastLoadedUrl().endsWith("&tab=1&user_id=1000"));
		// Without an active network, an alert is shown instead of the page.
		shadowOf(game.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		core.user.achievement.openAchievementView();
		assertEquals("Lỗi kết nối mạng!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}
}
