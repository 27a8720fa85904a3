package vn.calridor.util.yocity.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import java.lang.reflect.Proxy;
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

import stubs.billing.CouponServer;
import vn.calridor.game.chickeninvader_e.R;
import vn.calridor.util.core;
import vn.calridor.util.sms.ISmsListener;
import vn.calridor.util.ui.CalridorLoadParam;
import vn.calridor.util.yocity.payment.sms.YoSmsCreating;

@RunWith(RobolectricTestRunner.class)
public class YoPaymentManagerTest {
	private Activity activity;
	private YoPaymentManager manager;
	private final List<String> reported = new ArrayList<String>();

	/** A phone with a SIM that may send SMS, core.param as core.init makes it. */
	public static void phone(Activity activity) {
		shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
		shadowOf(activity.getSystemService(TelephonyManager.class)).setSimSerialNumber("8984000000000000001");
		shadowOf(activity.getSystemService(TelephonyManager.class)).setNetworkOperator("45201");
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.SEND_SMS);
		core.param = new CalridorLoadParam(activity);
	}

	/** Sends the SMS_SENT broadcast the radio sends back for the last message, with its result. */
	public static void smsSent(Context context, int result) throws Exception {
		// Fires the sent PendingIntent with the given result code, then drains the main looper so
		// the receiver runs before the next assertion.
		shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getSentIntent().send(context, result, null);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A listener that writes down each call it gets. */
	public static <T> T recorder(Class<T> type, List<String> calls) {
		// Each call is written as its name and argument list, e.g. "onSendSMSDeny[1]".
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type },
				(proxy, method, args) -> calls.add(method.getName() + Arrays.asList(args))));
	}

	public static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static YoPaymentInfo info(int kind, String master, String syntax) {
		YoPaymentInfo info = new YoPaymentInfo();
		info.kind = kind;
		info.master = master;
		info.Syntax = syntax;
		// 15000 is the amount that shows up in the success report.
		info.money = 15000;
		info.realMoney = 150;
		return info;
	}

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		phone(activity);
		manager = new YoPaymentManager(activity);
		// Two SMS entries, 6511 and 6711, plus Mobi and Viettel scratch entries; recognize code 42
		// comes back in reports.
		manager.setPaymentInfo(new YoPaymentInfo[] { info(0, "6511", "YO"), info(0, "6711", "YO"),
				info(YoPaymentInfo.KIND_PAYMENT_MOBI, null, null), info(YoPaymentInfo.KIND_PAYMENT_VIETTEL, null, null) })
				.setRecognizeCode("42").setPaymentListener(recorder(IYoPaymentListener.class, reported));
	}

	@Test
	public void smsGoesToTheEntryNumberWithItsSyntaxAndItsResultIsReported() throws Exception {
		manager.prepareSMS();
		manager.setSmsContent("101", "player");
		manager.onResume();
		manager.buildPaymentMethodList();

		manager.showDefaultPayment();
		click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		// The default SMS payment is expected to use 6711, the second entry, with text syntax +
		// "1" + product + player: "YO1 101 player".
		assertEquals("6711", sms.getDestinationAddress());
		assertEquals("YO1 101 player", sms.getText());
		// A failed send shows a message and reports nothing; the retry with RESULT_OK reports
		// success once.
		smsSent(activity, SmsManager.RESULT_ERROR_GENERIC_FAILURE);
		assertEquals("Gửi tin nhắn thất bại", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertTrue(reported.isEmpty());

		manager.showDefaultPayment();
		click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		smsSent(activity, Activity.RESULT_OK);
		// Arguments: 1, recognize code 42, 1, "Success", money 15000, "SMS", the number and the
		// text sent.
		assertEquals(Arrays.asList("onSendSmsSuccess[1, 42, 1, Success, 15000, SMS, 6711, YO1 101 player]"), reported);
	}

	@Test
	public void scratchDialogOffersTheInfoProvidersAndReportsTheEntry() {
		manager.prepareScratch(R.layout.card_main_landscape, null, R.id.txt_scratch_code, R.id.radio_scratch_vina,
				R.id.radio_scratch_mobi, R.id.radio_scratch_viettel, R.id.tbr_scratch_seri, R.id.txt_scratch_seri,
				R.id.tv_scratch_description, "Nạp thẻ");
		manager.buildPaymentMethodList();
		manager.showDefaultPayment();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Only providers with an entry are offered: Vina has none and is hidden, Mobi is shown.
		assertEquals(View.GONE, dialog.findViewById(R.id.radio_scratch_vina).getVisibility());
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.radio_scratch_mobi).getVisibility());

		((EditText) dialog.findViewById(R.id.txt_scratch_code)).setText("12345");
		((EditText) dialog.findViewById(R.id.txt_scratch_seri)).setText("SERI12345");
		((RadioButton) dialog.findViewById(R.id.radio_scratch_viettel)).setChecked(true);
		// A 5 digit code is refused, since it must have 12 to 14 digits, and nothing is reported.
		click(dialog, AlertDialog.BUTTON_POSITIVE);
		assertEquals("Mã số thẻ cào phải dài 12 đến 14 chữ số!",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertTrue(reported.isEmpty());

		((EditText) dialog.findViewById(R.id.txt_scratch_code)).setText("123456789012");
		// 12 digits are accepted and the code and serial are reported.
		click(dialog, AlertDialog.BUTTON_POSITIVE);
		assertEquals(Arrays.asList("onScratchVerifySuccess[3, 123456789012, SERI12345, null, 1, null]"), reported);
	}

	@Test
	public void aDirectSendReportsItsOwnNumberAndTheListConfirmCanGoBack() throws Exception {
		List<String> sms = new ArrayList<String>();
		YoSmsCreating creating = new YoSmsCreating(activity, recorder(ISmsListener.class, sms), "42", "42");
		creating.prepareSMS();
		creating.showSendSMSQuestion("Mua 50 Gold?", "Đợi", "Gửi", "Không", "6511", "YO1 101 player", 1);
		// No reports a deny with id 1; the direct send then reports the number actually used,
		// 6711, not the question's 6511.
		click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
		creating.sendSMS("6711", "YO1 101 player");
		smsSent(activity, Activity.RESULT_OK);
		assertEquals("[onSendSMSDeny[1], onSendSMSSuccess[1, 6711]]", sms.toString());

		creating.showSendSMSListQuestion(new CharSequence[] { "5.000đ", "15.000đ" }, new String[] { "Gửi 6511?", "Gửi 6711?" },
				"Đợi", "Gửi", "Không", new String[] { "6511", "6711" }, "YO1 101 player", 2, null, null);
		AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
		// Picking an item opens a confirmation; its neutral button goes back to the list, which is
		// still showing.
		shadowOf(list).clickOnItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEUTRAL);
		assertTrue(list.isShowing());
	}

	@Test
	public void withoutThePermissionTheSmsAppOpensAndWithoutASimAFailureIsShown() throws Exception {
		// Without the permission, Yes opens the SMS app at sms:6711 instead of sending.
		shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.SEND_SMS);
		List<String> sms = new ArrayList<String>();
		YoSmsCreating creating = new YoSmsCreating(activity, recorder(ISmsListener.class, sms), "42", "42");
		creating.prepareSMS();
		creating.showSendSMSQuestion("Mua 150 Gold?", "Đợi", "Gửi", "Không", "6711", "YO1 101 player", 1);
		click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals("sms:6711", shadowOf(activity).getNextStartedActivity().getDataString());

		creating.showSendSMSQuestion("Mua 150 Gold?", "Đợi", "Gửi", "Không", "6711", "YO1 101 player", 1);
		AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(again.isShowing());
		// The SIM is cleared after the question is shown, so its check happens at the click and
		// reports a failure.
		shadowOf(activity.getSystemService(TelephonyManager.class)).setSimSerialNumber(null);
		click(again, AlertDialog.BUTTON_POSITIVE);
		assertEquals("[onSendSMSFailure[1]]", sms.toString());
	}

	/** Waits (bounded) for the coupon server's answer to show as the latest dialog's message. */
	private static void awaitMessage(String expected) throws InterruptedException {
		String message = null;
		// Bounded to 200 × 25 ms = 5 s; String.valueOf turns a missing message into "null", which
		// keeps the loop going.
		for (int i = 0; i < 200 && !expected.equals(message); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
			message = String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		}
		assertEquals(expected, message);
	}

	@Test
	public void couponCodeIsAskedOfTheCouponServerForTheItemProduct() throws Exception {
		CouponServer.start();
		CouponServer.acceptCode("101", "AB12CD", 10000);
		// With no listener, the outcome is seen only as the dialog message.
		manager.setPaymentListener(null);
		manager.prepareCoupon(R.layout.card_main_landscape, null, R.id.txt_scratch_code, R.id.tv_scratch_description,
				"Nhập mã thẻ quà tặng");
		manager.buildPaymentMethodList();
		manager.showDefaultPayment();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		EditText code = (EditText) dialog.findViewById(R.id.txt_scratch_code);

		// Both the unknown code and the credited one are expected to give the app's own messages,
		// not the server's description.
		code.setText("ZZ99ZZ");
		click(dialog, AlertDialog.BUTTON_POSITIVE);
		awaitMessage("Thẻ không tồn tại hoặc đã được sử dụng!");

		code.setText("AB12CD");
		click(dialog, AlertDialog.BUTTON_POSITIVE);
		awaitMessage("Nhạp thẻ thành công");
	}
}
