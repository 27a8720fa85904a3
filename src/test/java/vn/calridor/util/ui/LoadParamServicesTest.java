package vn.calridor.util.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.feedback.FeedbackServer;
import vn.calridor.util.core;
import vn.calridor.util.feedback.FeedbackCreating;
import vn.calridor.util.feedback.IFeedbackEvent;
import vn.calridor.util.qplaylogin.weblogin.IQplayAccountEvent;
import vn.calridor.util.qplaylogin.weblogin.QplayAccountDialog;
import vn.calridor.util.remoteconfig.ConfigNode;

/** The services core.param offers a game. */
@RunWith(RobolectricTestRunner.class)
public class LoadParamServicesTest {
	/**
	 * Download and share link of the default channel 1; the share text puts it after the message.
	 */
	private static final String MARKET = "http://downloads.example/market/chickeninvader";
	private Application app;
	private Activity activity;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		core.param = new CalridorLoadParam(app); // as core.init makes it
	}

	/**
	 * The param is rebuilt after the meta-data is written, so the new channel is what the next
	 * calls see.
	 */
	private void setChannel(int channel) {
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData
				.putInt("vn.calridor.util.param.channel_id", channel);
		core.param = new CalridorLoadParam(app);
	}

	@Test
	public void downloadAndShareLinksFollowTheChannel() {
		core.param.openDownloadLink(activity);
		assertEquals(MARKET, shadowOf(activity).getNextStartedActivity().getDataString());
		core.param.openShareDialog(activity, "Bắn Gà", "Chơi thử", "Hay lắm");
		ShadowActivity.IntentForResult share = shadowOf(activity).getNextStartedActivityForResult();
		// Sharing goes through startActivityForResult with SHARE_INTENT_REQUEST_CODE, not a plain
		// start.
		assertEquals(QplayLoadParam.SHARE_INTENT_REQUEST_CODE, share.requestCode);
		assertEquals(Intent.ACTION_SEND, share.intent.getAction());
		assertEquals("Hay lắm " + MARKET, share.intent.getStringExtra(Intent.EXTRA_TEXT));

		// Channel 2 splits the links: download opens the qplay link and share appends a separate
		// share link, where channel 1 used MARKET for both.
		setChannel(2);
		core.param.openDownloadLink(activity);
		assertEquals("http://downloads.example/qplay/chickeninvader", shadowOf(activity).getNextStartedActivity().getDataString());
		core.param.openShareDialog(activity, "Bắn Gà", "Chơi thử", "Hay lắm");
		assertEquals("Hay lắm http://downloads.example/share/chickeninvader",
				shadowOf(activity).getNextStartedActivityForResult().intent.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void feedbackByHttpIsRefusedEmptyThenSentAndAcknowledged() throws Exception {
		FeedbackServer.start();
		final String[] heard = new String[1];
		core.param.openFeedbackHTTPDialog(activity, new IFeedbackEvent() {
			public void onFeedbackDeny(FeedbackCreating f, int i, String msg) { heard[0] = "deny"; }
			public void onFeedbackFailure(FeedbackCreating f, int i, String msg) { heard[0] = "failure " + msg; }
			public void onFeedbackNeural(FeedbackCreating f, int i, String msg) { heard[0] = "neutral"; }
			public void onFeedbackSuccess(FeedbackCreating f, int i, String msg) { heard[0] = msg; }
			public void onStartFeedbackFailure(FeedbackCreating f, int i, String msg) { heard[0] = "start failure"; }
		});
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Taken before sending, so the new entry is found by index whatever the server already
		// holds.
		int sent = FeedbackServer.received().size();
		// Empty content is refused with a toast and the dialog stays open.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals("Bạn chưa nhập nội dung góp ý", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());

		((EditText) shadowOf(dialog).getView()).setText("Game hay, nhưng màn 3 khó quá!");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The answer comes asynchronously, so the main looper is drained until a callback is
		// heard, at most 2000 × 10 ms = 20 s.
		for (int i = 0; i < 2000 && heard[0] == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Success carries "1|" and the server's entry count after this one, e.g. "1|1" on an empty
		// server.
		assertEquals("1|" + (sent + 1), heard[0]);
		Map<String, String> feedback = FeedbackServer.received().get(sent);
		assertEquals("Game hay, nhưng màn 3 khó quá!", feedback.get("content"));
		// Product id and SMS code come from the manifest values, the same 101 and ADN1 that
		// LoadParamTest reads.
		assertEquals("101", feedback.get("product_id"));
		assertEquals("ADN1", feedback.get("sms_code"));
	}

	@Test
	public void feedbackBySmsOpensTheComposerToTheFeedbackNumber() {
		core.param.openFeedbackSMSDialog(activity);
		Intent sms = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		// Feedback by SMS opens the composer to the feedback number 6011 with the body prefilled;
		// nothing is sent directly.
		assertEquals("sms:6011", sms.getDataString());
		assertEquals("TB CHICKEN:", sms.getStringExtra("sms_body"));
	}

	@Test
	public void theAccountDialogOpens() {
		core.param.openAccountDialog(activity, new IQplayAccountEvent() {
			public void onLoginSuccess(String userId, String userData) {}
			public void onLoginFailure() {}
			public void onWebClose() {}
		});
		ViewGroup root = (ViewGroup) activity.getWindow().getDecorView().getRootView();
		// The account dialog is expected as the last child added to the decor view, not as a
		// separate window; its web view is the first child of its first child.
		QplayAccountDialog dialog = (QplayAccountDialog) root.getChildAt(root.getChildCount() - 1);
		assertEquals(View.VISIBLE, dialog.getVisibility());
		WebView page = (WebView) ((ViewGroup) dialog.getChildAt(0)).getChildAt(0);
		assertEquals("http://account.example/account/login", shadowOf(page).getLastLoadedUrl());
	}

	@Test
	public void aNewerVersionIsOfferedForcedOrNot() {
		CalridorLoadParam param = (CalridorLoadParam) core.param;
		// The flag is static and outlives a single call, so it is cleared first or an earlier
		// refusal would hide the prompt.
		QplayLoadParam.sblnDenyUpdate = false;
		ConfigNode node = new ConfigNode();
		// An equal version code gives no prompt; only a higher one does.
		node.mintVersionCode = param.getVersionCode();
		node.mstrAndroidMarketLink = MARKET + "/new";
		param.onConfigSuccess(null, node, "android");
		assertNull("no prompt for the same version", ShadowAlertDialog.getLatestAlertDialog());

		node.mintVersionCode++;
		param.onConfigSuccess(null, node, "android");
		// Refusing sets the deny flag, so the same optional offer is not shown again.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Cleared so the null check below sees only dialogs shown after the refusal.
		ShadowAlertDialog.reset();
		param.onConfigSuccess(null, node, "android");
		assertNull("a refused update is not asked again", ShadowAlertDialog.getLatestAlertDialog());

		// A forced prompt has no visible No button and can't be cancelled; Yes opens the new link
		// from the application context.
		node.isUpdateForce = true;
		QplayLoadParam.sblnDenyUpdate = false;
		param.onConfigSuccess(null, node, "android");
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertFalse(prompt.getButton(AlertDialog.BUTTON_NEGATIVE).isShown());
		assertFalse(shadowOf(prompt).isCancelable());
		prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(MARKET + "/new", shadowOf(app).getNextStartedActivity().getDataString());
	}
}
