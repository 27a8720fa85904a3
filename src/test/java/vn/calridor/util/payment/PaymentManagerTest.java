package vn.calridor.util.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;

import stubs.billing.CouponServer;
import stubs.billing.ScratchGateway;
import stubs.billing.WapChargingApi;
import stubs.scores.QplayScoreServer;
import stubs.server.StandInHttp;
import vn.calridor.game.chickeninvader_e.R;
import vn.calridor.util.achievement.IQplayAchievementListener;
import vn.calridor.util.achievement.IQplayAchievementUserInfo;
import vn.calridor.util.core;
import vn.calridor.util.qplayhighscore.IQplayHighScoreListener;
import vn.calridor.util.qplayhighscore.IQplayHighScoreUserInfo;
import vn.calridor.util.qplayhighscore.QplayHighScoreClient;
import vn.calridor.util.security.CalridorQplayLoginPreferenceManager;
import vn.calridor.util.wapcharging.webview.WapChargingDialog;
import vn.calridor.util.wapcharging.webview.WapChargingWebView;

/** core.payment prepared and shown the way AndroidPayment does it, against the billing stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class PaymentManagerTest {
	private final List<String> events = new ArrayList<String>();
	private Activity activity;

	/** core.param and core.payment as the application's core.init made them */
	@Before
	public void setUp() {
		ScratchGateway.start();
		CouponServer.start();
		WapChargingApi.start();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// a phone on a mobile network, the SMS permission granted
		shadowOf(activity.getSystemService(TelephonyManager.class)).setNetworkOperator("45204");
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.SEND_SMS);
		// The recognize code "calridor" is the second field of every recorded payment event.
		core.payment.setContext(activity).setRecognizeCode("calridor").setPaymentListener((IPaymentListener) recorder(IPaymentListener.class));
	}

	/** As AndroidPayment.onCreate and onResume prepare it */
	private void prepareAsTheGame() {
		core.payment.prepareCard(R.layout.card_main_landscape, null, R.id.txt_scratch_code, R.id.radio_group,
				R.id.radio_scratch_vina, R.id.radio_scratch_mobi, R.id.radio_scratch_viettel, R.id.radio_scratch_coupon,
				R.id.tbr_scratch_seri, R.id.txt_scratch_seri, R.id.tv_scratch_description, R.id.button_scratch,
				R.id.button_other, R.id.button_cancel, activity.getString(R.string.payment_description_scratch));
		core.payment.prepareSMS(activity.getString(R.string.buy_game_text_1));
		core.payment.prepareWapCharging(activity.getString(R.string.buy_game_text_web), 15000, "xu", 30000);
		// The method list is built only after every prepare call. Its menu order (SMS, card, WAP)
		// differs from the preparation order.
		core.payment.buildPaymentMethodList();
		// onResume comes last, as in AndroidPayment.
		core.payment.onResume();
	}

	/** A listener of the given interface noting each call as "method arg0 arg1 ..." */
	private Object recorder(Class<?> type) {
		// Numbers and strings are recorded as they are; any other argument shows as "_". Boolean
		// calls are answered true and all others null.
		return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (proxy, method, args) -> {
			StringBuilder call = new StringBuilder(method.getName());
			for (Object arg : args == null ? new Object[0] : args) {
				call.append(' ').append(arg instanceof Number || arg instanceof String ? arg : "_");
			}
			events.add(call.toString());
			return method.getReturnType() == boolean.class ? true : null;
		});
	}

	private void waitFor(Callable<Boolean> done) throws Exception {
		// Up to 200 rounds, 25 ms apart (about 5 s), with the main looper idled each round so
		// posted results land.
		for (int i = 0; i < 200 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		assertTrue("timed out; events " + events, done.call());
	}

	private void chooseFromMenu(String method) {
		core.payment.showDefaultPayment();
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		List<CharSequence> items = java.util.Arrays.asList(shadowOf(menu).getItems());
		// The label must be one of the menu's items.
		shadowOf(menu).clickOnItem(items.indexOf(method));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String lastAlertMessage() {
		return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	/** Agrees in the ConfirmDialog, then the modem reports the SMS sent; answers "number: text" */
	private String confirmAndSend() throws Exception {
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		return sent();
	}

	private String sent() throws Exception {
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		// Firing the sent intent stands for the modem's report. The payment completes on the main
		// looper.
		sms.getSentIntent().send();
		shadowOf(Looper.getMainLooper()).idle();
		return sms.getDestinationAddress() + ": " + sms.getText();
	}

	@Test
	public void menuListsThePreparedMethods() {
		prepareAsTheGame();
		core.payment.showDefaultPayment();
		assertEquals("[Tin nhắn, Thẻ cào điện thoại / thẻ Qplay, Thanh toán qua WAP]",
				java.util.Arrays.toString(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()));
	}

	@Test
	public void smsIsSentToTheDecryptedNumberAndCreditedWhenSent() throws Exception {
		prepareAsTheGame();
		chooseFromMenu("Tin nhắn");
		// The recorded type numbers are 1 for SMS, 2 for scratch card, 3 for Qplay coupon and 5
		// for WAP charging.
		assertEquals("6711: " + core.payment.getPaymentContent(), confirmAndSend());
		assertEquals("[onPaymentSuccess 1 calridor 1 Success 15000 SMS 6711 " + core.payment.getPaymentContent() + "]",
				events.toString());
	}

	@Test
	public void cardDialogRefusesAnUnknownPhoneCardAndCreditsIssuedCards() throws Exception {
		prepareAsTheGame();
		chooseFromMenu("Thẻ cào điện thoại / thẻ Qplay");
		Dialog card = ShadowDialog.getLatestDialog();
		card.findViewById(R.id.radio_scratch_viettel).performClick();
		((EditText) card.findViewById(R.id.txt_scratch_code)).setText("123456789012");
		((EditText) card.findViewById(R.id.txt_scratch_seri)).setText("987654321");
		card.findViewById(R.id.button_scratch).performClick();
		// An unknown card is refused with an alert only. No listener call is made.
		waitFor(() -> "Thẻ không tồn tại hoặc đã được sử dụng!".equals(lastAlertMessage()));
		assertEquals("[]", events.toString());

		// The same dialog is retried once the gateway accepts the card.
		ScratchGateway.acceptCard("VT", "987654321", "123456789012", 50000);
		card.findViewById(R.id.button_scratch).performClick();
		waitFor(() -> !events.isEmpty());
		assertEquals("[onPaymentSuccess 2 calridor 1 01 50000 _ _ _]", events.toString());

		CouponServer.acceptCode("101", "AB12CD", 20000);
		chooseFromMenu("Thẻ cào điện thoại / thẻ Qplay");
		card.findViewById(R.id.radio_scratch_coupon).performClick();
		((EditText) card.findViewById(R.id.txt_scratch_code)).setText("ab12cd");
		card.findViewById(R.id.button_scratch).performClick();
		// The card payment's event is still first in the list, so this one is the second.
		waitFor(() -> events.size() == 2);
		assertEquals("onPaymentSuccess 3 calridor 1 Nạp thẻ thành công 20000 _ _ _", events.get(1));
	}

	@Test
	public void scratchOnlyDialogCreditsAnIssuedCard() throws Exception {
		core.payment.prepareScratch(R.layout.card_main_landscape, null, R.id.txt_scratch_code, R.id.radio_scratch_vina,
				R.id.radio_scratch_mobi, R.id.radio_scratch_viettel, R.id.tbr_scratch_seri, R.id.txt_scratch_seri,
				R.id.tv_scratch_description, "Nạp thẻ cào");
		core.payment.buildPaymentMethodList();
		core.payment.showDefaultPayment();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The scratch-only dialog hides its neutral button.
		assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());
		dialog.findViewById(R.id.radio_scratch_mobi).performClick();
		((EditText) dialog.findViewById(R.id.txt_scratch_code)).setText("5555666677778");
		((EditText) dialog.findViewById(R.id.txt_scratch_seri)).setText("SERI12345");
		ScratchGateway.acceptCard("MOBI", "SERI12345", "5555666677778", 100000);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> !events.isEmpty());
		assertEquals("[onPaymentSuccess 2 calridor 1 01 100000 _ _ _]", events.toString());
	}

	@Test
	public void couponOnlyDialogChecksTheCodeThenAsksTheServer() throws Exception {
		core.payment.prepareCoupon(R.layout.card_main_landscape, null, R.id.txt_scratch_code,
				R.id.tv_scratch_description, "Nạp thẻ Qplay");
		core.payment.buildPaymentMethodList();
		core.payment.showDefaultPayment();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// An empty code is refused in the dialog, before any request is made.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("Bạn phải nhập mã số thẻ qplay!", lastAlertMessage());

		((EditText) dialog.findViewById(R.id.txt_scratch_code)).setText("ZZ99ZZ");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> "Thẻ không tồn tại hoặc đã được sử dụng!".equals(lastAlertMessage()));
		CouponServer.acceptCode("101", "ZZ99ZZ", 10000);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> !events.isEmpty());
		assertEquals("[onPaymentSuccess 3 calridor 1 Nạp thẻ thành công 10000 _ _ _]", events.toString());
	}

	@Test
	public void aCouponServerThatNeverAnswersEndsInANetworkError() throws Exception {
		StandInHttp.serve(80, "/coupon/use", exchange -> { }); // takes the request, never answers
		core.payment.prepareCoupon(R.layout.card_main_landscape, null, R.id.txt_scratch_code,
				R.id.tv_scratch_description, "Nạp thẻ Qplay");
		core.payment.buildPaymentMethodList();
		core.payment.showDefaultPayment();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.txt_scratch_code)).setText("AB12CD");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		String networkError = "Lỗi kết nối mạng, bạn hãy bật mạng internet lên (Wifi/3G/GPRS)!";
		// Waits up to 240 rounds of 250 ms (60 s) for the timeout's alert.
		for (int i = 0; i < 240 && !networkError.equals(lastAlertMessage()); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(250);
		}
		assertEquals(networkError, lastAlertMessage());
	}

	@Test
	public void wapChargingFindsThePhoneThenPaysOnThePurchasePage() throws Exception {
		prepareAsTheGame();
		// a phone the charging API doesn't know: refused, and WAP can be chosen again
		chooseFromMenu("Thanh toán qua WAP");
		waitFor(() -> !events.isEmpty());
		// An unknown phone ends in a failure with amount 0, and WAP can still be chosen again.
		assertEquals("[onPaymentFailure 5 calridor 1 _ 0 _ _ _]", events.toString());
		events.clear();
		WapChargingApi.connect("84912345678", 20000);
		chooseFromMenu("Thanh toán qua WAP");
		payOnThePurchasePage();
		// After payment, the phone number the API found is kept.
		assertEquals("84912345678", CalridorQplayLoginPreferenceManager.getCalridorPreference(activity)
				.getStringValue(CalridorQplayLoginPreferenceManager.DATA_FIELD_PHONE_NUMBER, null));
		assertEquals("[onPaymentSuccess 5 calridor 1 Thanh toán thành công 15000 _ _ _]", events.toString());
	}

	/** The web view's part, once it shows: opens the purchase page and runs its script's call */
	private void payOnThePurchasePage() throws Exception {
		WapChargingWebView[] web = new WapChargingWebView[1];
		// The one-element array carries the found view out of the lambda. The test waits until
		// that view is both found and shown.
		waitFor(() -> (web[0] = find(activity.getWindow().getDecorView())) != null && web[0].isShown());
		String page = read(shadowOf(web[0]).getLastLoadedUrl());
		// The shadow web view runs no script. The page's onPaymentSuccess(number,'text','text')
		// call is read from its source and made on the interface by hand.
		Matcher call = Pattern.compile("onPaymentSuccess\\((\\d+),'([^']*)','([^']*)'\\)").matcher(page);
		assertTrue(page, call.find());
		((WapChargingDialog.WapChargingWebInterface) shadowOf(web[0]).getJavascriptInterface("PaymentWebInterface"))
				.onPaymentSuccess(Integer.parseInt(call.group(1)), call.group(2), call.group(3));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String read(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/**
	 * Depth-first search that returns the first match, or null.
	 */
	private static WapChargingWebView find(View view) {
		if (view instanceof WapChargingWebView) return (WapChargingWebView) view;
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				WapChargingWebView found = find(((ViewGroup) view).getChildAt(i));
				if (found != null) return found;
			}
		}
		return null;
	}

	private static IQplayHighScoreUserInfo score(String points) {
		// Only getScore answers. Every other method returns null.
		return (IQplayHighScoreUserInfo) Proxy.newProxyInstance(PaymentManagerTest.class.getClassLoader(),
				new Class<?>[] { IQplayHighScoreUserInfo.class }, (p, m, a) -> "getScore".equals(m.getName()) ? points : null);
	}

	@Test
	public void scoreSentByWapChargingShowsOnThePhonesScorePage() throws Exception {
		QplayScoreServer.start();
		WapChargingApi.connect("84987654321", 20000);
		prepareAsTheGame();
		core.payment.sendWapScoreRAWQuestion("", score("1200"), (IQplayHighScoreListener) recorder(IQplayHighScoreListener.class));
		payOnThePurchasePage();
		// A score sent by WAP charging is reported with type 3.
		assertEquals("[onSendScoreSuccess _ 3]", events.toString());
		// The phone's score page has to list it at rank 1.
		assertTrue(read(QplayHighScoreClient.getViewScoreLink("84987654321", "3", "101", "1")).contains("84987654321: hạng 1"));
	}

	@Test
	public void scoreAndAchievementAreSentBySms() throws Exception {
		prepareAsTheGame();
		core.payment.sendSMSScoreRAWQuestion("", score("1200"), (IQplayHighScoreListener) recorder(IQplayHighScoreListener.class));
		assertEquals("6511: " + core.param.getPaymentContentHighscore("", 1200), confirmAndSend());

		core.payment.sendSMSAchievementRAW(IQplayAchievementUserInfo.TYPE_MONEY[0], null,
				(IQplayAchievementListener) recorder(IQplayAchievementListener.class));
		// The achievement send has no confirm step, so only the modem's report is simulated.
		assertEquals("6511: NC CHICKEN 101:1:1", sent());
		// The score is reported with type 1, after the score and before the achievement.
		assertEquals("[onSendScoreSuccess _ 1, onSendAchievementSuccess _ _ 1]", events.toString());
	}
}
