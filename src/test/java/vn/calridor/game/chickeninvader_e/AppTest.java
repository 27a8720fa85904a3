package vn.calridor.game.chickeninvader_e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.badlogic.gdx.Preferences;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import calridor.social.DynamicTabLayout;
import calridor.social.SettingActivity;
import vn.calridor.gdx.backends.CalridorException;
import vn.calridor.util.qplayhighscore.webview.QplayHighscoreDialog;
import vn.calridor.util.qplaylogin.Overlays;
import vn.calridor.util.visit.VisitLauncherTime;

/** The launch chain and the game's calls through Payment, from the launcher as the program runs. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

	/**
	 * Runs posted main-thread work first, so a startActivity made from a handler is already
	 * recorded.
	 */
	private static Intent next(android.app.Activity activity) {
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(activity).getNextStartedActivity();
	}

	/**
	 * The content intent of whichever tab the host currently shows.
	 */
	private static Intent currentTab() {
		return shadowOf(shadowOf(DynamicTabLayout.staticTabHost).getCurrentTabSpec()).getContentAsIntent();
	}

	@Test
	public void launchChainFromTheLauncherToTheGame() {
		VisitLauncherTime launcher = Robolectric.buildActivity(VisitLauncherTime.class).setup().get();
		Intent splashIntent = next(launcher);
		assertEquals(SplashScreen.class.getName(), splashIntent.getComponent().getClassName());

		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, splashIntent).setup().get();
		long now = SystemClock.uptimeMillis();
		// A single touch anywhere on the splash moves on to the tabs and finishes the splash.
		splash.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		Intent tabsIntent = next(splash);
		assertEquals(MainTabLayoutActivity.class.getName(), tabsIntent.getComponent().getClassName());
		assertTrue(splash.isFinishing());
		// A second splash from the same intent checks that Back skips it too.
		SplashScreen skippedByBack = Robolectric.buildActivity(SplashScreen.class, splashIntent).setup().get();
		skippedByBack.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(MainTabLayoutActivity.class.getName(), next(skippedByBack).getComponent().getClassName());

		Robolectric.buildActivity(MainTabLayoutActivity.class, tabsIntent).setup();
		assertEquals(MainActivity.class.getName(), currentTab().getComponent().getClassName());
		DynamicTabLayout.staticTabHost.setCurrentTab(MainTabLayoutActivity.TAB_SETTING);
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, currentTab()).setup().get();
		// Back in Settings switches the host back to the game tab rather than leaving.
		setting.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(MainActivity.class.getName(), currentTab().getComponent().getClassName());

		MainActivity game = Robolectric.buildActivity(MainActivity.class, currentTab()).setup().get();
		// The game view is the only child of mainframe.
		assertEquals(1, game.mainframe.getChildCount());
	}

	@Test
	public void gameCallsReachTheActivity() {
		// a phone on a mobile network, its SMS permission granted
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setNetworkOperator("45204");
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.SEND_SMS);
		MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Loading with no arguments before any preferences are created throws CalridorException.
		try {
			game.onLoadPreferences();
			fail("preferences before they are created");
		} catch (CalridorException expected) {
		}
		// Once created by name, these become the preferences the no-argument call returns, as the
		// coin read below shows.
		Preferences prefs = game.onLoadPreferences("vn.calridor.game.chickeninvader", "test");
		prefs.putInteger("coins", 1200);
		prefs.flush();
		assertEquals(1200, game.onLoadPreferences().getInteger("coins", 0));

		game.onExit();
		// The exit dialog's neutral button finishes the activity.
		click(DialogInterface.BUTTON_NEUTRAL);
		assertTrue(game.isFinishing());

		game.onInfo();
		click(DialogInterface.BUTTON_NEUTRAL);
		// The info dialog's neutral button starts a view intent for the market address.
		assertEquals("http://downloads.example/market/chickeninvader", next(game).getDataString());

		game.onShare();
		click(DialogInterface.BUTTON_POSITIVE);
		Intent share = next(game);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		// The shared text begins with the share message resource; more may follow it.
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(game.getString(R.string.message_share_content)));

		game.onDownload();
		assertEquals(game.getString(R.string.message_download_title), shadowOf(dialog()).getMessage());

		// The method picker lists three ways to pay, in this order.
		game.onRequestPayment();
		assertEquals("[Tin nhắn, Thẻ cào điện thoại / thẻ Qplay, Thanh toán qua WAP]",
				Arrays.toString(shadowOf(dialog()).getItems()));

		game.postHighScore(15000);
		shadowOf(Looper.getMainLooper()).idle();
		TextView question = ShadowDialog.getLatestDialog().findViewById(R.id.txv_message);
		// The score is shown with thousands separators.
		assertEquals("Bạn được: 15,000 điểm, bạn muốn so sánh với cộng đồng không?", question.getText().toString());

		game.showHighScoreView();
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(Overlays.find(game, QplayHighscoreDialog.class));

		game.hideAdview();
		// Visibility changes are posted to the main thread, so they take effect only after idling.
		shadowOf(Looper.getMainLooper()).idle();
		View ad = game.findViewById(R.id.main_menu_adView);
		assertEquals(View.GONE, ad.getVisibility());
		game.showAdview();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, ad.getVisibility());

		// the home screen shows the social badge, which opens and closes the page, and hides both
		WebView social = game.findViewById(R.id.webview);
		ImageView hot = game.findViewById(R.id.imgSocialGameHot);
		// Showing social reveals only the badge. The page stays hidden until the badge is clicked,
		// and each click toggles it.
		game.showSocial();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, hot.getVisibility());
		assertNotNull(hot.getDrawable());
		assertEquals(View.GONE, social.getVisibility());
		hot.performClick();
		assertEquals(View.VISIBLE, social.getVisibility());
		hot.performClick();
		assertEquals(View.GONE, social.getVisibility());
		// Leaves the page open, so hideSocial is checked against an open page.
		hot.performClick();
		game.hideSocial();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, hot.getVisibility());
		assertEquals(View.GONE, social.getVisibility());
		// After hiding, focus goes back to the game view.
		assertTrue(game.mainframe.getChildAt(0).isFocused());

		game.onToast("Bạn đã nhận 1000 xu", Toast.LENGTH_SHORT);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Bạn đã nhận 1000 xu", ShadowToast.getTextOfLatestToast());
	}

	private static void click(int button) {
		dialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The latest AlertDialog after pending posts have run. Fails when no dialog was shown.
	 */
	private static AlertDialog dialog() {
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertNotNull(dialog);
		return dialog;
	}
}
