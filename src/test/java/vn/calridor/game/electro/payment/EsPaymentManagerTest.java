package vn.calridor.game.electro.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vn.calridor.util.yocity.payment.YoPaymentManagerTest.click;
import static vn.calridor.util.yocity.payment.YoPaymentManagerTest.phone;
import static vn.calridor.util.yocity.payment.YoPaymentManagerTest.recorder;
import static vn.calridor.util.yocity.payment.YoPaymentManagerTest.smsSent;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.electrotank.electroserver5.client.extensions.api.value.EsObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSmsManager;

import vn.calridor.game.chickeninvader_e.R;
import vn.calridor.game.electro.payment.scratch.EsScratchRInfo;
import vn.calridor.game.electro.payment.sms.EsSmsCreating;
import vn.calridor.util.sms.ISmsListener;
import vn.calridor.util.ui.CalridorLoadParam;

@RunWith(RobolectricTestRunner.class)
public class EsPaymentManagerTest {
	private Activity activity;
	private EsPaymentManager manager;
	private final List<String> reported = new ArrayList<String>();

	/**
	 * One payment entry in server form. Every entry shares prefix "ES" and price 15000, which
	 * appears as "15,000VNĐ" in the SMS question.
	 */
	private static EsObject info(int type, String number, int gold) {
		EsObject info = new EsObject();
		info.setInteger("paymentType", type);
		info.setString("smsNumber", number);
		info.setString("smsPrefix", "ES");
		info.setInteger("smsGoldValue", gold);
		info.setInteger("smsMoneyValue", 15000);
		return info;
	}

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		phone(activity);
		manager = new EsPaymentManager(activity);
		// Only the type 0 entry carries a number and a gold value, 6711 and 150. The SMS question
		// and the sent message use these.
		manager.setContext(activity).setPaymentInfo(new EsObject[] { info(1, null, 0), info(0, "6711", 150),
				info(2, null, 0), info(3, null, 0) })
				.setRecognizeCode("42").setPaymentListener(recorder(EsPaymentEventListener.class, reported));
	}

	@Test
	public void smsGoesToTheEntryNumberWithItsSyntaxAndItsResultIsReported() throws Exception {
		// prepareSMS registers the receiver that smsSent results reach, so it must come before any
		// send.
		manager.prepareSMS();
		manager.setSmsContent("user", "game", "server1", "Player");
		manager.onResume();
		manager.buildPaymentMethodList();

		manager.showDefaultPayment();
		AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(question).getMessage().toString().contains("mua 150 Gold bằng tin nhắn 15,000VNĐ"));
		click(question, AlertDialog.BUTTON_POSITIVE);
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("6711", sms.getDestinationAddress());
		// Built from prefix ES and the user, server and player given to setSmsContent.
		assertEquals("ES1 CHICKEN user@server1 Player", sms.getText());
		// A failed send shows an error dialog and reports nothing to the listener.
		smsSent(activity, SmsManager.RESULT_ERROR_NO_SERVICE);
		assertEquals("Gửi tin nhắn thất bại", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertTrue(reported.isEmpty());

		// A second attempt succeeds. Only then is a single success reported, carrying recognize
		// code 42, price, number and text.
		manager.showDefaultPayment();
		click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		smsSent(activity, Activity.RESULT_OK);
		assertEquals(Arrays.asList("onPaymentSuccess[1, 42, 1, Success, 15000, SMS, 6711, ES1 CHICKEN user@server1 Player]"),
				reported);
	}

	/** A screen's context that, as on a device, unregisters only the receivers registered through it. */
	private static class Screen extends ContextWrapper {
		final List<BroadcastReceiver> receivers = new ArrayList<BroadcastReceiver>();

		Screen(Context base) {
			super(base);
		}

		@Override
		public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
			receivers.add(receiver);
			return super.registerReceiver(receiver, filter);
		}

		@Override
		public void unregisterReceiver(BroadcastReceiver receiver) {
			// Throws as the platform does for a receiver this context does not hold, so
			// unregistering through the wrong context fails the test.
			if (!receivers.remove(receiver)) throw new IllegalArgumentException("Receiver not registered: " + receiver);
			super.unregisterReceiver(receiver);
		}
	}

	@Test
	public void aDirectSendReportsItsOwnNumberTheListConfirmCanGoBackAndTheReceiverMovesWithTheScreen() throws Exception {
		List<String> sms = new ArrayList<String>();
		EsSmsCreating creating = new EsSmsCreating(activity, recorder(ISmsListener.class, sms), "42", "42",
				new CalridorLoadParam(activity));
		creating.prepareSMS();
		creating.showSendSMSQuestion("Mua 50 Gold?", "Đợi", "Gửi", "Không", "6511", "ES1 CHICKEN user", 1);
		// Refusing the question reports a deny with the request id 1.
		click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
		// A direct send reports the number actually sent to, 6711, not the 6511 shown in the
		// earlier question.
		creating.sendSMS("6711", "ES1 CHICKEN user");
		smsSent(activity, Activity.RESULT_OK);
		assertEquals("[onSendSMSDeny[1], onSendSMSSuccess[1, 6711]]", sms.toString());

		creating.showSendSMSListQuestion(new CharSequence[] { "5.000đ", "15.000đ" }, new String[] { "Gửi 6511?", "Gửi 6711?" },
				"Đợi", "Gửi", "Không", new String[] { "6511", "6711" }, "ES1 CHICKEN user", 2, null, null);
		AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
		// Picking the second price opens its confirm dialog.
		shadowOf(list).clickOnItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		// The neutral button returns to the list, which must still be showing.
		click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEUTRAL);
		assertTrue(list.isShowing());

		// the manager moves to another screen after the receiver was registered, then is released
		Screen first = new Screen(activity), second = new Screen(activity);
		EsSmsCreating moving = new EsSmsCreating(first, recorder(ISmsListener.class, sms), "42", "42",
				new CalridorLoadParam(activity));
		// The receiver is registered through first.
		moving.prepareSMS();
		moving.setContext(second);
		// Release must unregister through first even after setContext(second); otherwise Screen
		// throws.
		moving.release();
		assertTrue(first.receivers.isEmpty() && second.receivers.isEmpty());
	}

	@Test
	public void scratchDialogReportsTheEntryAndCouponIsOfferedFromTheMenu() {
		// Maps the scratch dialog's fields to this layout's view ids.
		EsScratchRInfo r = new EsScratchRInfo();
		r.layoutFileId = R.layout.card_main_landscape;
		r.rootLayoutId = R.id.layout_root;
		r.txtScratchCodeId = R.id.txt_scratch_code;
		r.rdoScratchVinaId = R.id.radio_scratch_vina;
		r.rdoScratchMobiId = R.id.radio_scratch_mobi;
		r.rdoScratchViettelId = R.id.radio_scratch_viettel;
		r.tbrScratchSeriId = R.id.tbr_scratch_seri;
		r.txtScratchSeriId = R.id.txt_scratch_seri;
		r.tvScratchDescriptionId = R.id.tv_scratch_description;
		r.strScratchDescriptionId = R.string.app_name;
		manager.prepareScratch(r, activity);
		manager.prepareCoupon(R.layout.card_main_landscape, null, R.id.txt_scratch_code, R.id.tv_scratch_description,
				"Nhập mã thẻ quà tặng");
		// No server is given, so the scratch report's text holds only code, serial and user.
		manager.setSmsContent("user", "game", null, "Player");
		manager.buildPaymentMethodList();

		manager.showDefaultPayment();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.txt_scratch_code)).setText("123456789012");
		((EditText) dialog.findViewById(R.id.txt_scratch_seri)).setText("SERI12345");
		((RadioButton) dialog.findViewById(R.id.radio_scratch_mobi)).setChecked(true);
		click(dialog, AlertDialog.BUTTON_POSITIVE);
		// The entry text is card code, serial and user, in that order.
		assertEquals(Arrays.asList("onPaymentSuccess[2, 42, 1, 123456789012 SERI12345 user, 1, null, null, null]"), reported);

		manager.showPaymentMethodList();
		// Item 1 of the method list opens the coupon dialog.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog coupon = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Nhập mã thẻ quà tặng", ((android.widget.TextView) coupon.findViewById(R.id.tv_scratch_description)).getText().toString());
		click(coupon, AlertDialog.BUTTON_NEGATIVE);
		// Cancelling the coupon reports a deny with type 3 and no other data.
		assertEquals("onPaymentDeny[3, 42, 0, null, 0, null, null, null]", reported.get(1));
	}
}
