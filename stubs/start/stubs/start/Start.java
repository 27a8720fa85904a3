package stubs.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import vn.calridor.util.visit.VisitLauncherTime;

/**
 * The start (the host's part, no job logic): starts the stand-in servers, then runs the app in the Robolectric host
 * from its launcher, following each activity it starts; prints what each shows and saves a picture of each screen
 * under target/start/. Run it with: mvn -B test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	private int mintScreen = 0;

	@Test
	public void start() throws Exception {
		StandIns.start();
		Activity activity = Robolectric.buildActivity(VisitLauncherTime.class).setup().get();
		while (activity != null) {
			show(activity);
			View tabs = activity.findViewById(android.R.id.tabhost);
			Intent next;
			if (tabs != null) {
				// this host doesn't run a tab's activity inside the tab: the current tab's activity is started on its own
				next = shadowOf(shadowOf((TabHost) tabs).getCurrentTabSpec()).getContentAsIntent();
			} else {
				if (!activity.isFinishing()) {
					// a touch, as a player skips the splash
					long now = SystemClock.uptimeMillis();
					activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
					shadowOf(Looper.getMainLooper()).idle();
				}
				next = shadowOf(activity).getNextStartedActivity();
			}
			activity = next == null ? null : (Activity) Robolectric.buildActivity(
					Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		}
	}

	private void show(Activity activity) throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		View root = activity.getWindow().getDecorView();
		List<String> texts = new ArrayList<String>();
		collectTexts(root, texts);
		System.out.println("Activity: " + activity.getClass().getName() + (texts.isEmpty() ? "" : " shows " + texts));
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
				Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target/start", String.format("%02d-%s.png", ++mintScreen, activity.getClass().getSimpleName()));
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("  picture: " + file);
	}

	private static void collectTexts(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectTexts(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
