package vn.calridor.util.qplayhighscore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.account.AccountService;
import stubs.scores.QplayScoreServer;
import vn.calridor.game.chickeninvader_e.R;
import vn.calridor.util.core;
import vn.calridor.util.httpclient.HttpEventListener;
import vn.calridor.util.qplayhighscore.webview.QplayHighscoreDialog;
import vn.calridor.util.qplaylogin.AccountServiceAdapter;
import vn.calridor.util.qplaylogin.IRegisterEvent;
import vn.calridor.util.qplaylogin.LoginIDInfo;
import vn.calridor.util.qplaylogin.LoginLayout;
import vn.calridor.util.qplaylogin.RegisterDialog;
import vn.calridor.util.qplaylogin.RegisterIDInfo;
import vn.calridor.util.qplaylogin.RegisterLayout;
import vn.calridor.util.ui.CalridorLoadParam;
import vn.calridor.util.ui.QplayContentLayout;

/** H1, H3-H6: scores, score view, register, login and logout through core.user.highscore, as AndroidPayment sets it up. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class QplayHighScoreTest {
	private final List<String> events = new ArrayList<String>();
	private final RegisterIDInfo registerIDInfo = new RegisterIDInfo(R.layout.calridor_register, R.id.text_login_name,
			R.id.text_password, R.id.text_confirm_password, R.id.rdb_male, R.id.rdb_female, R.id.button_regist,
			R.id.button_close);
	private Activity activity;
	private IQplayHighScoreUserInfo highscore;

	@Before
	public void setUp() {
		QplayScoreServer.start();
		AccountService.start();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		core.param = new CalridorLoadParam(activity);
		core.user.highscore = new QplayHighScoreUserInfo();
		highscore = core.user.highscore.setContext(activity).setListener(new IQplayHighScoreListener() {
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
		}).setLoginIDInfo(new LoginIDInfo(R.layout.calridor_login, R.id.text_login_name, R.id.text_password,
				R.id.check_remember, R.id.button_login, R.id.button_regist, R.id.button_close, ""))
				.setRegisterIDInfo(registerIDInfo);
		highscore.prepareUserInfo();
	}

	@Test
	public void scoreSentAsVirtualUserMovesToTheAccountOnLogin() throws Exception {
		account("minh01", "matkhau");
		highscore.setScore(1234);
		highscore.sendScoreRAWQuestionHTTP("10.000 xu!");
		QplayContentLayout send = find(SendHighScoreDialog.class);
		click(send, "Gửi điểm");
		waitFor(() -> events.contains("sent"));
		String virtual = highscore.getTotalUserName(activity);
		assertEquals(Long.valueOf(1234), QplayScoreServer.best("101", virtual));

		highscore.setScore(2000);
		highscore.sendScoreRAWQuestionHTTP("10.000 xu!");
		send = find(SendHighScoreDialog.class);
		click(send, "Ghi danh");
		LoginLayout login = find(LoginLayout.class);
		type(login, R.id.text_login_name, "minh01");
		type(login, R.id.text_password, "saimatkhau");
		click(login, "Đăng nhập");
		AlertDialog refused = alertAfter(null);
		assertEquals(Long.valueOf(1234), QplayScoreServer.best("101", virtual));

		type(login, R.id.text_password, "matkhau");
		click(login, "Đăng nhập");
		alertAfter(refused);
		assertEquals(Long.valueOf(1234), QplayScoreServer.best("101", "minh01"));
		assertNull(QplayScoreServer.best("101", virtual));

		click(send, "Gửi điểm");
		waitFor(() -> events.size() == 2);
		assertEquals("[sent, sent]", events.toString());
		assertEquals(Long.valueOf(2000), QplayScoreServer.best("101", "minh01"));
	}

	@Test
	public void scoreViewOpensOnThePlayersPageAndItsCloseReachesTheListener() throws Exception {
		highscore.setScore(700);
		assertNull(highscore.doPostVirtualScore());
		highscore.openScoreActivity();
		QplayHighscoreDialog view = find(QplayHighscoreDialog.class);
		WebView page = (WebView) byType(view, WebView.class);
		assertEquals(QplayHighScoreClient.getViewScoreLink(highscore.getTotalUserName(activity), "1", "101", "1"),
				shadowOf(page).getLastLoadedUrl());

		view.onBackPressed();
		assertEquals("[close]", events.toString());
		assertNull(find(QplayHighscoreDialog.class));
	}

	@Test
	public void registerFormChecksItsFieldsThenTheNewAccountLogsInAndOut() {
		highscore.showLoginView();
		LoginLayout login = find(LoginLayout.class);
		click(login, "Đăng ký");
		RegisterLayout register = find(RegisterLayout.class);
		type(register, R.id.text_login_name, "lan0001");
		type(register, R.id.text_password, "abc");
		type(register, R.id.text_confirm_password, "abc");
		click(register, "Đăng ký");
		assertTrue(message().contains("5 k"));
		type(register, R.id.text_password, "matkhau");
		type(register, R.id.text_confirm_password, "matkhai");
		click(register, "Đăng ký");
		assertTrue(message().startsWith("Hai m"));

		type(register, R.id.text_confirm_password, "matkhau");
		click(register, "Đăng ký");
		AlertDialog registered = alertAfter(ShadowAlertDialog.getLatestAlertDialog());
		registered.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("lan0001", ((EditText) login.findView(R.id.text_login_name)).getText().toString());

		click(login, "Đăng nhập");
		alertAfter(registered);
		highscore.prepareUserInfo();
		assertTrue(highscore.isLogin());
		assertEquals("lan0001", highscore.getUserName());

		highscore.logout();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		highscore.prepareUserInfo();
		assertFalse(highscore.isLogin());
		assertEquals("[logout]", events.toString());
	}

	@Test
	public void registerDialogShowsTheServiceRefusalOfATakenName() {
		account("minh01", "matkhau");
		final List<String> registerEvents = new ArrayList<String>();
		RegisterDialog register = new RegisterDialog(activity, registerIDInfo, new IRegisterEvent() {
			public void onRegisteSuccess(String username, String password) {
				registerEvents.add("registered");
			}

			public void onRegisteFailure() {
				registerEvents.add("closed");
			}
		});
		register.show();
		type(register, R.id.text_login_name, "minh01");
		type(register, R.id.text_password, "khac123");
		type(register, R.id.text_confirm_password, "khac123");
		click(register, "Đăng ký");
		alertAfter(null);
		assertEquals("Tên đăng nhập đã có người dùng", message());
		assertTrue(registerEvents.isEmpty());
	}

	/** Registers an account through the account service adapter. */
	private void account(String name, String password) {
		final String[] answer = new String[1];
		new AccountServiceAdapter(new HttpEventListener() {
			public void onReceiveSuccess(int type, int code, String response) {
				answer[0] = response;
			}

			public void onReceiveFailure(int type, int code, String response) {
				answer[0] = response;
			}
		}).register(name, password, "0", null);
		waitFor(() -> answer[0] != null);
	}

	private static void waitFor(BooleanSupplier done) {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				break;
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(done.getAsBoolean());
	}

	/** Waits for a message (not a progress dialog) shown after previous, and gives it. */
	private static AlertDialog alertAfter(AlertDialog previous) {
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != previous
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static String message() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/** The overlay of that type shown over the activity, or null. */
	private <T extends View> T find(Class<T> type) {
		ViewGroup root = (ViewGroup) activity.getWindow().getDecorView().getRootView();
		for (int i = root.getChildCount() - 1; i >= 0; i--) {
			if (type.isInstance(root.getChildAt(i))) {
				return type.cast(root.getChildAt(i));
			}
		}
		return null;
	}

	private static void type(QplayContentLayout layout, int id, String text) {
		((EditText) layout.findView(id)).setText(text);
	}

	private static void click(View root, String text) {
		View button = byText(root, text);
		assertTrue(text, button != null);
		button.performClick();
	}

	private static View byText(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = byText(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static View byType(View view, Class<?> type) {
		if (type.isInstance(view)) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = byType(((ViewGroup) view).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
