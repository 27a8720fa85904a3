package vn.calridor.util.qplaylogin;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.robolectric.shadows.ShadowAlertDialog;

import vn.calridor.util.ui.QplayContentLayout;

/** Test helpers for the SDK's overlays (QplayContentLayout) and the messages they show. */
public final class Overlays {
	private Overlays() {
	}

	/** Runs the main looper until done, for at most 5 seconds. */
	public static void waitFor(BooleanSupplier done) {
		// At most 500 rounds of idling plus 10 ms of sleep, about 5 s. An interrupt ends the loop
		// early.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				break;
			}
		}
		// One last idle catches work posted during the final sleep. The assertion fails if the
		// condition is still false.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(done.getAsBoolean());
	}

	/** Waits for a message (not a progress dialog) shown after previous, and gives it. */
	public static AlertDialog alertAfter(AlertDialog previous) {
		// Compared by identity. Progress dialogs are skipped because they are AlertDialogs too and
		// show while a request is pending.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != previous
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	public static String message() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/** Presses a button of the latest message and lets its click run. */
	public static void press(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The overlay of that type shown over the activity, or null. */
	public static <T extends View> T find(Activity activity, Class<T> type) {
		ViewGroup root = (ViewGroup) activity.getWindow().getDecorView().getRootView();
		// Scanned from the last child, so the most recently added overlay wins.
		for (int i = root.getChildCount() - 1; i >= 0; i--) {
			if (type.isInstance(root.getChildAt(i))) {
				return type.cast(root.getChildAt(i));
			}
		}
		return null;
	}

	public static void type(QplayContentLayout layout, int id, String text) {
		((EditText) layout.findView(id)).setText(text);
	}

	public static String text(QplayContentLayout layout, int id) {
		return ((TextView) layout.findView(id)).getText().toString();
	}

	public static void click(View root, String text) {
		// Matched on the exact visible text. On a miss, the assertion message is that text.
		View button = first(root, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
		assertNotNull(text, button);
		button.performClick();
	}

	/** The first view under root (root included) that matches. */
	public static View first(View root, Predicate<View> match) {
		// Depth-first, with root itself tested before its children.
		if (match.test(root)) {
			return root;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View found = first(((ViewGroup) root).getChildAt(i), match);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
