package vn.calridor.util.visit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import vn.calridor.util.core;
import vn.calridor.util.security.CalridorPreferenceManager;
import vn.calridor.util.ui.CalridorLoadParam;

@RunWith(RobolectricTestRunner.class)
public class VisitLauncherTimeTest {
	private static final String SPLASH = "vn.calridor.game.chickeninvader_e.SplashScreen";
	private final Context ctx = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		core.param = new CalridorLoadParam(ctx);
		// Every case runs with a connected Wi-Fi network.
		shadowOf((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
						true, NetworkInfo.State.CONNECTED));
	}

	private VisitLauncherTime launch() {
		return Robolectric.buildActivity(VisitLauncherTime.class).setup().get();
	}

	/**
	 * FIRST_INSTALL is set 11 minutes back, one past the 10 minute trial that getVHMinuteFirst
	 * gives, so no splash starts and a dialog asks instead.
	 */
	private VisitLauncherTime launchPastTheTrial() {
		new CalridorPreferenceManager(ctx, "vn.calridor.game.chickeninvader_e", "BUY", 1)
				.saveValue("FIRST_INSTALL", "" + (System.currentTimeMillis() - 11 * 60 * 1000L));
		VisitLauncherTime activity = launch();
		assertNull(shadowOf(activity).getNextStartedActivity());
		return activity;
	}

	@Test
	public void freshInstallOpensTheSplashScreen() {
		// Within the trial the splash starts at once and the launcher finishes.
		VisitLauncherTime activity = launch();
		assertEquals(SPLASH, shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void pastTheTrialYesOpensTheDownloadPageAndActivates() {
		VisitLauncherTime activity = launchPastTheTrial();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Intent visit = shadowOf(activity).getNextStartedActivity();
		assertEquals(VisitQplayActivity.class.getName(), visit.getComponent().getClassName());
		assertEquals("http://downloads.example/qplay/chickeninvader", visit.getStringExtra("vn.calridor.util.url"));
		// After Yes a fresh launch goes straight to the splash again, so Yes lifts the trial
		// check.
		assertEquals(SPLASH, shadowOf(launch()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void pastTheTrialNoCloses() {
		VisitLauncherTime activity = launchPastTheTrial();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertTrue(activity.isFinishing());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
