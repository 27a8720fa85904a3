package vn.calridor.util.qplaylogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vn.calridor.util.qplaylogin.Overlays.alertAfter;
import static vn.calridor.util.qplaylogin.Overlays.click;
import static vn.calridor.util.qplaylogin.Overlays.find;
import static vn.calridor.util.qplaylogin.Overlays.message;
import static vn.calridor.util.qplaylogin.Overlays.press;
import static vn.calridor.util.qplaylogin.Overlays.text;
import static vn.calridor.util.qplaylogin.Overlays.type;
import static vn.calridor.util.qplaylogin.Overlays.waitFor;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.account.AccountService;
import stubs.server.StandInHttp;
import vn.calridor.game.chickeninvader_e.R;
import vn.calridor.util.httpclient.HttpEventListener;
import vn.calridor.util.security.CalridorQplayLoginPreferenceManager;
import vn.calridor.util.ui.QplayContentLayout;

/** The login form and the register forms against the account service. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	/**
	 * Shared with QplayHighScoreTest, which logs in through these same ids.
	 */
	public static final LoginIDInfo LOGIN = new LoginIDInfo(R.layout.calridor_login, R.id.text_login_name,
			R.id.text_password, R.id.check_remember, R.id.button_login, R.id.button_regist, R.id.button_close, "");
	public static final RegisterIDInfo REGISTER = new RegisterIDInfo(R.layout.calridor_register, R.id.text_login_name,
			R.id.text_password, R.id.text_confirm_password, R.id.rdb_male, R.id.rdb_female, R.id.button_regist,
			R.id.button_close);
	private final List<String> events = new ArrayList<String>();
	private Activity activity;

	@Before
	public void setUp() {
		AccountService.start();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@Test
	public void registerFormChecksItsFieldsThenTheNewAccountLogsIn() throws Exception {
		// A wrong password never reaches onLoginFailure in this test; the refusal shows only as an
		// alert.
		new LoginLayout(activity, LOGIN, REGISTER, new ILoginEvent() {
			public void onLoginSuccess(QplayLoginRestClient client, String id, String token, int network, String response,
					Exception e) {
				events.add("login " + id);
			}

			public void onLoginFailure(QplayLoginRestClient client, String name, String code, int network, String response,
					Exception e) {
				events.add("failure");
			}
		}).show();
		LoginLayout login = find(activity, LoginLayout.class);
		click(login, "Đăng ký");
		RegisterLayout register = find(activity, RegisterLayout.class);
		type(register, R.id.text_login_name, "lan0001");
		type(register, R.id.text_password, "abc");
		type(register, R.id.text_confirm_password, "abc");
		// "abc" is refused for its length before anything is sent, with a message containing "5
		// k".
		click(register, "Đăng ký");
		assertTrue(message().contains("5 k"));
		type(register, R.id.text_password, "matkhau");
		// The length now passes, so the mismatched confirmation is refused next ("Hai m...").
		type(register, R.id.text_confirm_password, "matkhai");
		click(register, "Đăng ký");
		assertTrue(message().startsWith("Hai m"));

		type(register, R.id.text_confirm_password, "matkhau");
		click(register, "Đăng ký");
		// Waits for the service's answer. The negative button closes the register form and copies
		// the name and password back into the login form.
		alertAfter(ShadowAlertDialog.getLatestAlertDialog());
		press(AlertDialog.BUTTON_NEGATIVE);
		assertNull(find(activity, RegisterLayout.class));
		assertEquals("lan0001", text(login, R.id.text_login_name));
		assertEquals("matkhau", text(login, R.id.text_password));

		CalridorQplayLoginPreferenceManager store = CalridorQplayLoginPreferenceManager.getCalridorPreference(activity);
		type(login, R.id.text_password, "saimatkhau");
		click(login, "Đăng nhập");
		// Kept so the next alertAfter waits for a new alert rather than returning this one.
		AlertDialog refused = alertAfter(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(events.isEmpty());
		// A refused login leaves no token behind.
		assertEquals("", store.getStringValue(CalridorQplayLoginPreferenceManager.DATA_FIELD_TOKEN, ""));

		type(login, R.id.text_password, "matkhau");
		click(login, "Đăng nhập");
		alertAfter(refused);
		// The id passed on is 1, the service's id for the only account it holds.
		assertEquals("[login 1]", events.toString());
		assertEquals("lan0001", store.getStringValue(CalridorQplayLoginPreferenceManager.DATA_FIELD_NAME, null));
		// The stored token is 32 characters long.
		assertEquals(32, store.getStringValue(CalridorQplayLoginPreferenceManager.DATA_FIELD_TOKEN, "").length());
	}

	@Test
	public void anOverlayToastAskedForFromAWorkerThreadShows() throws Exception {
		QplayContentLayout layout = new QplayContentLayout(activity);
		// Anything thrown on the worker is kept and becomes the assertion message.
		Throwable[] thrown = new Throwable[1];
		Thread worker = new Thread(() -> {
			try {
				layout.showToast("Đang đăng nhập");
			} catch (Throwable t) {
				thrown[0] = t;
			}
		});
		worker.start();
		worker.join();
		// The toast may be posted to the main thread, so it only appears after the looper idles.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(String.valueOf(thrown[0]), thrown[0]);
		assertEquals("Đang đăng nhập", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void registerDialogShowsTheServiceRefusalOfATakenName() {
		account("minh01", "matkhau");
		RegisterDialog register = new RegisterDialog(activity, REGISTER, new IRegisterEvent() {
			public void onRegisteSuccess(String username, String password) {
				events.add("registered");
			}

			public void onRegisteFailure() {
				events.add("closed");
			}
		});
		register.show();
		type(register, R.id.text_login_name, "minh01");
		type(register, R.id.text_password, "khac123");
		type(register, R.id.text_confirm_password, "khac123");
		click(register, "Đăng ký");
		// null means any alert counts, since none was shown before.
		alertAfter(null);
		// The service's refusal text is shown as is. Neither callback runs, and the form stays
		// open.
		assertEquals("Tên đăng nhập đã có người dùng", message());
		assertTrue(events.isEmpty());
	}

	@Test
	public void loginDirectlyFromAWorkerThreadPostsTheFormAndKeepsTheToken() throws Exception {
		account("minh01", "matkhau");
		// doLoginDirectly blocks, so it runs on its own thread and is given at most 5 seconds.
		FutureTask<Boolean> login = new FutureTask<Boolean>(
				() -> QplayLogin.doLoginDirectly(activity, "minh01", "matkhau", "Chicken Invaders"));
		new Thread(login).start();
		assertTrue(login.get(5, TimeUnit.SECONDS));
		CalridorQplayLoginPreferenceManager store = CalridorQplayLoginPreferenceManager.getCalridorPreference(activity);
		assertEquals("1", store.getStringValue(CalridorQplayLoginPreferenceManager.DATA_FIELD_ID, null));
		assertEquals(32, store.getStringValue(CalridorQplayLoginPreferenceManager.DATA_FIELD_TOKEN, "").length());

		// the password goes in the form, never in the address
		List<String> queries = new ArrayList<String>();
		// Port 80 now answers /checkdb with a refusal and records each request's raw query.
		StandInHttp.serve(80, "/checkdb", exchange -> {
			queries.add(exchange.getRequestURI().getRawQuery());
			StandInHttp.respond(exchange, 200, "text/plain", "0|Sai tên đăng nhập hoặc mật khẩu");
		});
		login = new FutureTask<Boolean>(() -> QplayLogin.doLoginDirectly(activity, "minh01", "matkhau", ""));
		new Thread(login).start();
		assertFalse(login.get(5, TimeUnit.SECONDS));
		// Exactly one request, and its raw query is null. Nothing went in the URL, so the password
		// travelled in the body.
		assertEquals(Collections.singletonList(null), queries);
	}

	/** Registers an account through the account service adapter. */
	public static void account(String name, String password) {
		// Both callbacks store the response, so the wait ends either way. A failed register is not
		// reported.
		final String[] answer = new String[1];
		new AccountServiceAdapter(new HttpEventListener() {
			public void onReceiveSuccess(int type, int code, String response) {
				answer[0] = response;
			}

			public void onReceiveFailure(int type, int code, String response) {
				answer[0] = response;
			}
		}).register(name, password, "0", null);
		// Fails the calling test after 5 seconds if neither callback runs.
		waitFor(() -> answer[0] != null);
	}
}
