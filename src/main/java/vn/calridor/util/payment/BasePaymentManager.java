package vn.calridor.util.payment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;

import static vn.calridor.util.payment.IPaymentManager.*;

import vn.calridor.util.achievement.IQplayAchievementListener;
import vn.calridor.util.achievement.IQplayAchievementUserInfo;
import vn.calridor.util.cards.CardUI;
import vn.calridor.util.coupon.CouponClient;
import vn.calridor.util.coupon.CouponUI;
import vn.calridor.util.coupon.ICouponListener;
import vn.calridor.util.qplayhighscore.IQplayHighScoreListener;
import vn.calridor.util.qplayhighscore.IQplayHighScoreUserInfo;
import vn.calridor.util.scratch.IScratchListener;
import vn.calridor.util.scratch.RestClient;
import vn.calridor.util.scratch.ScratchUI;
import vn.calridor.util.sms.ISmsListener;
import vn.calridor.util.sms.SmsCreating;
import vn.calridor.util.wapcharging.IWapChargingListener;
import vn.calridor.util.wapcharging.WapChargingCreating;

public class BasePaymentManager implements IScratchListener, ISmsListener, ICouponListener, IWapChargingListener {
	// the card dialog (scratch or qplay card) in the payment menu
	public static final int PAYMENT_TYPE_CARD = 6;

	protected Context mContext;
	protected IPaymentListener mListener;
	protected String mRecognizeCode;
	protected String mSMSNumber;
	protected String mSMSContent;

	protected SmsCreating mSmsCreating;
	protected ScratchUI mScratchUI;
	protected CouponUI mCouponUI;
	protected CardUI mCardUI;
	protected WapChargingCreating mWapChargingCreating;
	protected int mintWapChargingValue;
	protected String mstrWapChargingPrize;

	protected Integer[] paymentTypeID;
	protected CharSequence[] paymentTypeName;

	protected String mstrPreDescription = "";
	protected String mstrSMSDescription = null;
	protected String mstrScratchDescription = null;
	protected String mstrCouponDescription = null;
	protected String mstrCardDescription = null;
	protected String mstrWapChargingDescription = null;

	protected String mstrWaiting = "Vui lòng đợi...";
	protected String mstrPositive = "Có";
	protected String mstrNegative = "Không";
	protected String mstrNeural = "Khác";
	protected String mstrTitle = "Mời bạn chọn hình thức thanh toán";
	protected String mstrSMSSuccess = "Gửi tin nhắn thành công";
	protected String mstrSMSFailure = "Gửi tin nhắn thất bại";
	protected String mstrScratchSuccess = "Nạp thẻ thành công";
	protected String mstrWapChargingFailure = "Thanh toán thất bại! Bạn hãy bật mạng 3G/GPRS để thanh toán.";

	// sending a score or an achievement instead of a payment
	protected boolean isSendHighscoreMode = false;
	protected boolean isSendAchievementMode = false;
	protected IQplayHighScoreUserInfo highscoreInfo;
	protected IQplayHighScoreListener highscoreEvent;
	protected IQplayAchievementUserInfo achievementInfo;
	protected IQplayAchievementListener achievementEvent;

	public BasePaymentManager(Context context) {
		mContext = context;
	}

	public void buildPaymentMethodList() {
		ArrayList<String> arrTypeName = new ArrayList<String>();
		ArrayList<Integer> arrTypeID = new ArrayList<Integer>();
		if (mSmsCreating != null && mstrSMSDescription != null) {
			arrTypeName.add("Tin nhắn");
			arrTypeID.add(PAYMENT_TYPE_SMS);
		}
		if (mCardUI != null && mstrCardDescription != null) {
			arrTypeName.add("Thẻ cào điện thoại / thẻ Qplay");
			arrTypeID.add(PAYMENT_TYPE_CARD);
		}
		if (mScratchUI != null && mstrScratchDescription != null) {
			arrTypeName.add("Thẻ cào điện thoại");
			arrTypeID.add(PAYMENT_TYPE_SCRATCH);
		}
		if (mCouponUI != null && mstrCouponDescription != null) {
			arrTypeName.add("Thẻ quà tặng");
			arrTypeID.add(PAYMENT_TYPE_COUPON);
		}
		if (mWapChargingCreating != null && mstrWapChargingDescription != null) {
			arrTypeName.add("Thanh toán qua WAP");
			arrTypeID.add(PAYMENT_TYPE_WAP_CHARGING);
		}

		// With a single payment method there is nothing else to switch to
		if (arrTypeName.size() == 1) {
			if (mSmsCreating != null) mSmsCreating.hideOtherButton();
			if (mCardUI != null) mCardUI.hideOtherButton();
			if (mScratchUI != null) mScratchUI.hideOtherButton();
			if (mCouponUI != null) mCouponUI.hideOtherButton();
			if (mWapChargingCreating != null) mWapChargingCreating.hideOtherButton();
		}

		paymentTypeName = new CharSequence[arrTypeName.size()];
		paymentTypeID = new Integer[arrTypeID.size()];
		arrTypeName.toArray(paymentTypeName);
		arrTypeID.toArray(paymentTypeID);
	}

	public void setPreDescription(String pre) {
		mstrPreDescription = pre;
	}

	/** The menu of the prepared payment methods, or the only one */
	public void showDefaultPayment(String recognizeCode) {
		mRecognizeCode = recognizeCode;
		if (paymentTypeID == null || paymentTypeID.length == 0) return;
		if (paymentTypeID.length == 1)
			showPayment(paymentTypeID[0]);
		else
			showPaymentMethodList();
	}

	public void showPaymentMethodList() {
		if (paymentTypeName == null || paymentTypeName.length <= 0) return;

		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(mstrTitle);
		builder.setItems(paymentTypeName, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				showPayment(paymentTypeID[which]);
			}
		});
		builder.create().show();
	}

	protected void showPayment(int paymentType) {
		isSendHighscoreMode = false;
		isSendAchievementMode = false;
		switch (paymentType) {
		case PAYMENT_TYPE_SMS:
			showNewSMSPayment(mRecognizeCode);
			break;
		case PAYMENT_TYPE_CARD:
			mCardUI.showCardDialog(this, this, mstrPreDescription + "<br>" + mstrCardDescription);
			break;
		case PAYMENT_TYPE_SCRATCH:
			mScratchUI.showScratchDialog(this, mstrPreDescription + "<br>" + mstrScratchDescription);
			break;
		case PAYMENT_TYPE_COUPON:
			mCouponUI.showCouponDialog(this, mstrPreDescription + mstrCouponDescription);
			break;
		case PAYMENT_TYPE_WAP_CHARGING:
			mWapChargingCreating.showWapChargingQuestion(mstrPreDescription + "\n" + mstrWapChargingDescription,
					mstrWaiting, mstrPositive, mstrNegative, mintWapChargingValue, mSMSContent, 1, null,
					mstrNeural, mstrWapChargingPrize, 0);
			break;
		}
	}

	public void showNewSMSPayment(String recognizeCode) {
		mRecognizeCode = recognizeCode;
		mSmsCreating.showSendSMSQuestion(mstrPreDescription + "\n" + mstrSMSDescription, mstrWaiting, mstrPositive,
				mstrNegative, mSMSNumber, mSMSContent, 1, null, mstrNeural);
	}

	private void showMessage(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setMessage(message);
		builder.setNegativeButton(mstrNegative, null);
		builder.create().show();
	}

	/** Hands a result to the score or achievement listener when one is being sent; answers whether it did */
	private boolean onSendResult(int result, int type) {
		if (isSendHighscoreMode) {
			isSendHighscoreMode = false;
			if (highscoreEvent == null) return true;
			if (result > 0) highscoreEvent.onSendScoreSuccess(highscoreInfo, type);
			else if (result == 0) highscoreEvent.onSendScoreFailure(highscoreInfo, type);
			else highscoreEvent.onSendScoreDeny(highscoreInfo, type);
			return true;
		}
		if (isSendAchievementMode) {
			isSendAchievementMode = false;
			if (achievementEvent == null) return true;
			if (result > 0) achievementEvent.onSendAchievementSuccess(achievementInfo, null, type);
			else if (result == 0) achievementEvent.onSendAchievementFailure(achievementInfo, null, type);
			else achievementEvent.onSendAchievementDeny(achievementInfo, null, type);
			return true;
		}
		return false;
	}

	// SMS
	@Override
	public void onSendSMSSuccess(int recognizeCode, String number) {
		if (onSendResult(1, IQplayHighScoreUserInfo.TYPE_SMS)) return;
		if (mListener == null) {
			showMessage(mstrSMSSuccess);
			return;
		}
		// Money value is derived from the SMS number that was sent
		int money = 15000;
		if ("6611".equals(number)) money = 10000;
		if ("6511".equals(number)) money = 5000;
		if ("6411".equals(number)) money = 4000;
		if ("6311".equals(number)) money = 3000;
		if ("6211".equals(number)) money = 2000;
		if ("6111".equals(number)) money = 1000;
		if ("6011".equals(number)) money = 500;
		mListener.onPaymentSuccess(PAYMENT_TYPE_SMS, mRecognizeCode, 1, "Success", money, "SMS", number, mSMSContent);
	}

	@Override
	public void onSendSMSFailure(int recognizeCode) {
		if (onSendResult(0, IQplayHighScoreUserInfo.TYPE_SMS)) return;
		showMessage(mstrSMSFailure);
		if (mListener != null)
			mListener.onPaymentFailure(PAYMENT_TYPE_SMS, mRecognizeCode, 0, null, 0, null, null, null);
	}

	@Override
	public void onSendSMSDeny(int recognizeCode) {
		if (onSendResult(-1, IQplayHighScoreUserInfo.TYPE_SMS)) return;
		if (mListener != null)
			mListener.onPaymentDeny(PAYMENT_TYPE_SMS, mRecognizeCode, 1, null, 0, null, null, null);
	}

	@Override
	public void onSendSMSNeural(int recognizeCode) {
		showPaymentMethodList();
	}

	// Scratch card
	@Override
	public void onScratchSuccess(RestClient sender, int money, int code, String message) {
		if (mListener == null)
			showMessage(mstrScratchSuccess);
		else
			mListener.onPaymentSuccess(PAYMENT_TYPE_SCRATCH, mRecognizeCode, code, message, money, null, null, null);
	}

	@Override
	public void onScratchFailure(RestClient sender, int money, int code, String message) {
		if (mListener != null)
			mListener.onPaymentFailure(PAYMENT_TYPE_SCRATCH, mRecognizeCode, code, message, money, null, null, null);
	}

	@Override
	public void onScratchDeny(RestClient sender, int money, int code, String message) {
		if (mListener != null)
			mListener.onPaymentDeny(PAYMENT_TYPE_SCRATCH, mRecognizeCode, code, message, money, null, null, null);
	}

	@Override
	public void onScratchNeural(RestClient sender, int money, int code, String message) {
		showPaymentMethodList();
	}

	// Coupon (qplay card)
	@Override
	public void onCouponSuccess(CouponClient client, int money, int code, String message) {
		if (mListener == null)
			showMessage(mstrScratchSuccess);
		else
			mListener.onPaymentSuccess(PAYMENT_TYPE_COUPON, mRecognizeCode, code, message, money, null, null, null);
	}

	@Override
	public void onCouponFailure(CouponClient client, int money, int code, String message) {
		if (mListener != null)
			mListener.onPaymentFailure(PAYMENT_TYPE_COUPON, mRecognizeCode, code, message, money, null, null, null);
	}

	@Override
	public void onCouponDeny(CouponClient client, int money, int code, String message) {
		if (mListener != null)
			mListener.onPaymentDeny(PAYMENT_TYPE_COUPON, mRecognizeCode, code, message, money, null, null, null);
	}

	@Override
	public void onCouponNeural(CouponClient client, int money, int code, String message) {
		showPaymentMethodList();
	}

	// WAP charging
	@Override
	public void onStartWapChargingFailure(WapChargingCreating purchase, int value, int carrierId, String description) {
		showMessage(mstrWapChargingFailure);
		purchase.onWapChargingFailure(purchase, value, carrierId, description);
	}

	@Override
	public void onWapChargingSuccess(WapChargingCreating purchase, int value, int carrierId, String description) {
		if (onSendResult(1, IQplayHighScoreUserInfo.TYPE_WAP_CHARGING)) return;
		if (mListener != null)
			mListener.onPaymentSuccess(PAYMENT_TYPE_WAP_CHARGING, mRecognizeCode, carrierId, description, value, null, null, null);
	}

	@Override
	public void onWapChargingFailure(WapChargingCreating purchase, int value, int carrierId, String description) {
		if (onSendResult(0, IQplayHighScoreUserInfo.TYPE_WAP_CHARGING)) return;
		if (mListener != null)
			mListener.onPaymentFailure(PAYMENT_TYPE_WAP_CHARGING, mRecognizeCode, carrierId, description, value, null, null, null);
	}

	@Override
	public void onWapChargingDeny(WapChargingCreating purchase, int value, int carrierId, String description) {
		if (onSendResult(-1, IQplayHighScoreUserInfo.TYPE_WAP_CHARGING)) return;
		if (mListener != null)
			mListener.onPaymentDeny(PAYMENT_TYPE_WAP_CHARGING, mRecognizeCode, carrierId, description, value, null, null, null);
	}

	@Override
	public void onWapChargingNeural(WapChargingCreating purchase, int value, int carrierId, String description) {
		showPaymentMethodList();
	}
}
