package vn.calridor.util.qplayhighscore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vn.calridor.util.qplaylogin.Overlays.alertAfter;
import static vn.calridor.util.qplaylogin.Overlays.click;
import static vn.calridor.util.qplaylogin.Overlays.find;
import static vn.calridor.util.qplaylogin.Overlays.first;
import static vn.calridor.util.qplaylogin.Overlays.press;
import static vn.calridor.util.qplaylogin.Overlays.type;
import static vn.calridor.util.qplaylogin.Overlays.waitFor;

import android.app.Activity;
import android.app.AlertDialog;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.account.AccountService;
import stubs.scores.QplayScoreServer;
import vn.calridor.game.chickeninvader_e.R;
import vn.calridor.util.core;
import vn.calridor.util.qplayhighscore.webview.QplayHighscoreDialog;
import vn.calridor.util.qplaylogin.LoginLayout;
import vn.calridor.util.qplaylogin.LoginTest;
import vn.calridor.util.security.CalridorQplayLoginPreferenceManager;
import vn.calridor.util.ui.CalridorLoadParam;
import vn.calridor.util.ui.QplayContentLayout;

/** Through core.user.highscore, set up as AndroidPayment does. */
@RunWith(RobolectricTestRunner.class)
public class QplayHighScoreTest {
	private final List<String> events = new ArrayList<String>();
	private Activity activity;
	private IQplayHighScoreUserInfo highscore;

	@Before
	public void setUp() {
		// Both servers start before the activity and core are set up, ahead of anything in setUp
		// that may call them.
		QplayScoreServer.start();
		AccountService.start();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		core.param = new CalridorLoadParam(activity);
		// A new QplayHighScoreUserInfo for each test, so no score or listener from an earlier test
		// carries over.
		core.user.highscore = new QplayHighScoreUserInfo();
		highscore = core.user.highscore.setContext(activity).setListener(new IQplayHighScoreListener() {
			// Returning true lets every send go ahead. The other callbacks log into events in call
			// order, and tests compare the whole list.
			public boolean onValidBeforeSendScore(IQplayHighScoreUserInfo info, int channel) {
				return true;
			}

			public void onSendScoreSuccess(IQplayHighScoreUserInfo info, int channel) {
				events.add("sent");
			}

			public void onSendScoreDeny(IQplayHighScoreUserInfo info, int channel) {
				events.add("deny");
			}

			public void onSendScoreFailure(IQplayHighScoreUserInfo info, int channel) {
				events.add("failed");
			}

			public void onLogoutSuccess(IQplayHighScoreUserInfo info, int channel) {
				events.add("logout");
			}

			public void onScoreViewClose(IQplayHighScoreUserInfo info, int channel) {
				events.add("close");
			}
		}).setLoginIDInfo(LoginTest.LOGIN).setRegisterIDInfo(LoginTest.REGISTER);
		highscore.prepareUserInfo();
	}

	@Test
	public void scoreSentAsVirtualUserMovesToTheAccountOnLoginUntilLogout() throws Exception {
		// The account must exist before the later login in this test, or that login is refused.
		LoginTest.account("minh01", "matkhau");
		highscore.setScore(1234);
		highscore.sendScoreRAWQuestionHTTP("10.000 xu!");
		click(find(activity, SendHighScoreDialog.class), "Gửi điểm");
		waitFor(() -> events.contains("sent"));
		// The name the first score is filed under before any login.
		String virtual = highscore.getTotalUserName(activity);
		assertEquals(Long.valueOf(1234), QplayScoreServer.best("101", virtual));

		highscore.setScore(2000);
		highscore.sendScoreRAWQuestionHTTP("10.000 xu!");
		QplayContentLayout send = find(activity, SendHighScoreDialog.class);
		click(send, "Ghi danh");
		LoginLayout login = find(activity, LoginLayout.class);
		type(login, R.id.text_login_name, "minh01");
		type(login, R.id.text_password, "matkhau");
		click(login, "Đăng nhập");
		// The login only counts once its alert shows. By then the virtual user's best (1234) has
		// moved to minh01, not the unsent 2000.
		alertAfter(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(Long.valueOf(1234), QplayScoreServer.best("101", "minh01"));
		assertNull(QplayScoreServer.best("101", virtual));
		assertNotNull(first(send, v -> v instanceof TextView && ((TextView) v).getText().toString().startsWith("Xin chào minh01\n")));
		assertNotNull(first(send, v -> v instanceof TextView && "Đăng xuất".equals(((TextView) v).getText().toString())));

		click(send, "Gửi điểm");
		// Two events means both sends. The login itself adds none.
		waitFor(() -> events.size() == 2);
		assertEquals(Long.valueOf(2000), QplayScoreServer.best("101", "minh01"));
		assertTrue(highscore.isLogin());

		highscore.logout();
		// logout asks first, and only the positive button completes it and fires "logout".
		// prepareUserInfo reloads the state before isLogin is read.
		press(AlertDialog.BUTTON_POSITIVE);
		highscore.prepareUserInfo();
		assertFalse(highscore.isLogin());
		assertEquals("[sent, sent, logout]", events.toString());
	}

	@Test
	public void scoreViewOpensOnThePlayersPageAndItsCloseReachesTheListener() throws Exception {
		highscore.setScore(700);
		assertNull(highscore.doPostVirtualScore());
		highscore.openScoreActivity();
		QplayHighscoreDialog view = find(activity, QplayHighscoreDialog.class);
		WebView page = (WebView) first(view, v -> v instanceof WebView);
		// Not logged in, the link is built from the virtual name with "1" as its second argument.
		// The logged-in test expects "0" there.
		assertEquals(QplayHighScoreClient.getViewScoreLink(highscore.getTotalUserName(activity), "1", "101", "1"),
				shadowOf(page).getLastLoadedUrl());

		// Back reports "close" exactly once and removes the dialog from the window.
		view.onBackPressed();
		assertEquals("[close]", events.toString());
		assertNull(find(activity, QplayHighscoreDialog.class));
	}

	@Test
	public void loggedInScoreIsPostedOffTheMainThreadAndItsPageShows() throws Exception {
		// A name and token written straight into the login store count as logged in, with no form
		// involved.
		CalridorQplayLoginPreferenceManager store = CalridorQplayLoginPreferenceManager.getCalridorPreference(activity);
		store.saveValue(CalridorQplayLoginPreferenceManager.DATA_FIELD_NAME, "minh01");
		store.saveValue(CalridorQplayLoginPreferenceManager.DATA_FIELD_TOKEN, "token01");
		highscore.setScore(3000);
		highscore.postScore();
		// the server has it while the main thread is left alone
		for (int i = 0; i < 250 && QplayScoreServer.best("101", "minh01") == null; i++) {
			Thread.sleep(20);
		}
		assertEquals(Long.valueOf(3000), QplayScoreServer.best("101", "minh01"));
		// The success callback still needs the main looper to run.
		waitFor(() -> events.contains("sent"));

		highscore.getWebViewScore();
		// Unlike the score overlay, this page shows inside an AlertDialog.
		WebView page = (WebView) first(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(),
				v -> v instanceof WebView);
		assertEquals(QplayHighScoreClient.getViewScoreLink("minh01", "0", "101", "1"), shadowOf(page).getLastLoadedUrl());
	}

	@Test
	public void scoreQuestionOnAMobileNetworkWithoutPaymentAsksToSendOnline() {
		// Even with no payment set, the question is answered true and the send dialog opens.
		core.payment = null;
		assertTrue(highscore.sendScoreRawQuestion("10.000 xu!"));
		assertNotNull(find(activity, SendHighScoreDialog.class));
	}
}
