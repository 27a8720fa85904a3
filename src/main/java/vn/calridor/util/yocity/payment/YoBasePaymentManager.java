/*
 * Offers SMS, scratch-card and coupon payment and relays their outcomes to an IYoPaymentListener.
 * Callers register each method with its UI and description through setSMSCreating, setScratchUI
 * and setCouponUI. They then call buildPaymentMethodList to fill the parallel paymentTypeName and
 * paymentTypeID arrays. The show methods open a method's dialog with this object receiving its
 * events, and a neutral answer from any method reopens the chooser list. Without a listener,
 * success shows an alert with the configured message; with one, SMS and scratch success are
 * forwarded.
 */
package vn.calridor.util.yocity.payment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;

import vn.calridor.util.core;
import vn.calridor.util.coupon.CouponClient;
import vn.calridor.util.coupon.CouponUI;
import vn.calridor.util.coupon.ICouponListener;
import vn.calridor.util.sms.ISmsListener;
import vn.calridor.util.yocity.payment.scratch.IYoScratchListener;
import vn.calridor.util.yocity.payment.scratch.YoScratchUI;
import vn.calridor.util.yocity.payment.sms.YoSmsCreating;

public class YoBasePaymentManager implements IYoScratchListener,ISmsListener,ICouponListener{
	protected String mSMSNumber;
	protected String mSMSContent;
	protected String mstrPreDescription = "";
	protected String mRecognizeCode;
	protected  String[] mSMSNumberList;
	protected  YoSmsCreating mSmsCreating;
	
	protected YoScratchUI mScratchUI;
	protected CouponUI mCouponUI;
	/**
	 * Parallel to paymentTypeName: entry i is the PAYMENT_TYPE_ code for the i-th chooser name,
	 * and both stay null until buildPaymentMethodList runs.
	 */
	protected Integer[] paymentTypeID;
	protected CharSequence[] paymentTypeName;
	
	/**
	 * Payment opened by showDefaultPayment; zero or less means the first entry of paymentTypeID is
	 * used instead.
	 */
	private int mintDefaultPayment = -1;
	
	
	protected  String[] mstrSmsInfo;
	protected  String[] mstrSmsConfirm;
	
	/**
	 * Default Vietnamese dialog texts, replaced through setString.
	 */
	protected String mstrWaiting = "Vui lòng đợi...";
	protected String mstrPositive = "Có";
	protected  String mstrNegative="Không";
	protected String mstrNeural="Khác";
	protected String mstrTitle = "Mời bạn chọn hình thức thanh toán";
	
	/**
	 * Result alert texts, replaced through setMessage.
	 */
	protected String mstrSMSSuccess = "Gửi tin nhắn thành công";
	protected String mstrSMSFailure = "Gửi tin nhắn thất bại";
	protected String mstrScratchSuccess = "Nạp thẻ thành công";
	protected String mstrScratchFailure = "Nạp thẻ thất bại";
	protected String mstrCouponSuccess = "Nhạp thẻ thành công";
	protected String mstrCouponFailure = "Nạp thẻ thất bại";
		
	protected Context mContext;
	/**
	 * Method codes kept in paymentTypeID and passed to the listener as kindPayment;
	 * buildPaymentMethodList never adds the Google Checkout code.
	 */
	public static final int PAYMENT_TYPE_SMS = 1;
	public static final int PAYMENT_TYPE_SCRATCH = 2;
	public static final int PAYMENT_TYPE_COUPON = 3;
	public static final int PAYMENT_TYPE_GOOGLE_CHECKOUT = 4;
	
	public YoBasePaymentManager(Context context){
		mContext = context;
	}
	
	/**
	 * Must run after the set methods for each UI and before any show method reads paymentTypeID,
	 * and it lists methods in the order SMS, scratch card, coupon. For example, with only scratch
	 * and coupon configured the IDs are {2, 3}. If nothing qualifies, both arrays are empty, so
	 * the chooser shows nothing and showDefaultPayment needs a positive default.
	 */
	public void buildPaymentMethodList(){
	
		ArrayList<String> arrTypeName = new ArrayList<String>();
		ArrayList<Integer> arrTypeID = new ArrayList<Integer>();
		if(mSmsCreating != null && mstrSMSDescription != null){
			arrTypeName.add("Tin nhắn");
			arrTypeID.add(PAYMENT_TYPE_SMS);
		}
		if(mScratchUI != null && mstrScratchDescription != null){
			arrTypeName.add("Thẻ cào điện thoại");
			arrTypeID.add(PAYMENT_TYPE_SCRATCH);
		}
		if(mCouponUI != null && mstrCouponDescription != null){
			arrTypeName.add("Thẻ quà tặng");
			arrTypeID.add(PAYMENT_TYPE_COUPON);
		}
		
		// With a single payment method there is nothing else to switch to
		if(arrTypeName.size() == 1){
			// Each check mirrors the one that admitted the method above, so only the single listed
			// method hides its button for switching methods.
			if(mSmsCreating != null && mstrSMSDescription != null)
				mSmsCreating.hideOtherButton();
			if(mScratchUI != null && mstrScratchDescription != null)
				mScratchUI.hideOtherButton();
			if(mCouponUI != null && mstrCouponDescription != null)
				mCouponUI.hideOtherButton();
		}
		
		// toArray fills the pre-sized arrays in place, keeping names and IDs in the same order.
		paymentTypeName = new CharSequence[arrTypeName.size()];
		paymentTypeID = new Integer[arrTypeID.size()];
		arrTypeName.toArray(paymentTypeName);
		arrTypeID.toArray(paymentTypeID);
	}
	
	public void clearPreDescription(){
		setPreDescription("");
	}	
	@Override
	public void onCouponDeny(CouponClient coupon, int payment, int result,
			String message) {
		// Coupon denial reports result 0, while SMS and scratch denials report 1.
		if(mListener != null)
			mListener.onPaymentDeny(PAYMENT_TYPE_COUPON, mRecognizeCode,0,null,0,null,null,null);
	}

	@Override
	public void onCouponFailure(CouponClient coupon, int payment, int result,
			String message) {
		// A coupon failure only shows an alert and is not passed to the listener, even when one is
		// set.
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setMessage(mstrCouponFailure);
		builder.setNegativeButton(mstrNegative, null);
		AlertDialog dialog = builder.create();
		dialog.show();
	}
	/**
	 * Not assigned in this class; while it stays null, successes show an alert and denials are
	 * dropped.
	 */
	protected IYoPaymentListener mListener;
	@Override
	public void onCouponNeural(CouponClient coupon, int payment, int result,
			String message) {
		 // A neutral answer goes back to the chooser so the user can pick another method.
		 showPaymentMethodList();
		
	}
	@Override
	public void onCouponSuccess(CouponClient coupon, int payment, int result,
			String message) {
		// Only shows an alert when no listener is set, and there is no listener call for coupon
		// success.
		if(mListener ==null){
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			builder.setMessage(mstrCouponSuccess);
			builder.setNegativeButton(mstrNegative, null);
			AlertDialog dialog = builder.create();
			dialog.show();
		}
	}
	@Override
	public void onScratchDeny(int payment, String serial, String code,
			int value, String message) {
		if(mListener!= null)
			mListener.onPaymentDeny(PAYMENT_TYPE_SCRATCH, mRecognizeCode,1,null,0,null,null,null);
	}
	@Override
	public void onScratchNeural(int payment, String serial, String code,
			int value, String message) {
		showPaymentMethodList();
	}
	@Override
	public void onScratchVerifyFailure(int payment, String serial, String code,
			int value, String message) {
		mListener.onScratchVerifyFailure(payment, serial, code, value, message);
	}
	@Override
	public void onScratchVerifySuccess(int payment, String serial, String code,
			int value, String message) {
		if(mListener == null){
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			builder.setMessage(mstrScratchSuccess);
			builder.setNegativeButton(mstrNegative, null);
			AlertDialog dialog = builder.create();
			dialog.show();
		}else {
			// Inserts the reference code held by core.param between the card code and the value.
			mListener.onScratchVerifySuccess(payment, serial, code,core.param.getYocityRefCode(),value,message);
		}
	}
	@Override
	public void onSendSMSDeny(int payment) {
		if(mListener != null)
			mListener.onPaymentDeny(PAYMENT_TYPE_SMS, mRecognizeCode,1,null,0,null,null,null);
	}
	@Override
	public void onSendSMSFailure(int payment) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setMessage(mstrSMSFailure);
		builder.setNegativeButton(mstrNegative, null);
		AlertDialog dialog = builder.create();
		dialog.show();
	}
	@Override
	public void onSendSMSNeural(int payment) {
		showPaymentMethodList();
	}
	@Override
	public void onSendSMSSuccess(int payment, String smsSyntax) {
		if(mListener == null){
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			builder.setMessage(mstrSMSSuccess);
			builder.setNegativeButton(mstrNegative, null);
			AlertDialog dialog = builder.create();
			dialog.show();
		}else{
			// Money value is derived from the SMS syntax that was sent
			int money = 15000;
			if(("6711".equals(smsSyntax))){
				money = 15000;
			}
			if(("6611".equals(smsSyntax))){
				money = 10000;
			}
			
			if(("6511".equals(smsSyntax))){
				money = 5000;
			}
			
			if(("6411".equals(smsSyntax))){
				money = 4000;
			}
			if(("6311".equals(smsSyntax))){
				money = 3000;
			}
			if(("6211".equals(smsSyntax))){
				money = 2000;
			}
			if(("6111".equals(smsSyntax))){
				money = 1000;
			}
			if(("6011".equals(smsSyntax))){
				money = 500;
			}
			
			
			// Reports result 1 with detail "Success" and name "SMS", plus the sent syntax and the
			// current mSMSContent.
			mListener.onSendSmsSuccess(PAYMENT_TYPE_SMS, mRecognizeCode, 1, "Success", money, "SMS", smsSyntax, mSMSContent);
		}
			
	}
	/**
	 * A null description keeps coupon payment out of the next buildPaymentMethodList.
	 */
	public void setCouponUI(CouponUI coupUI,String description){
		mCouponUI = coupUI;
		mstrCouponDescription = description;
	}
	
	/**
	 * Any positive value overrides the first listed method in showDefaultPayment, and a value with
	 * no matching case opens nothing.
	 */
	public void setDefaultPayment(int paymentType){
		mintDefaultPayment = paymentType;
	}
	
	public void setDefaultPaymentCoupon(){
		setDefaultPayment(PAYMENT_TYPE_COUPON);
	}
	
	public void setDefaultPaymentSMS(){
		setDefaultPayment(PAYMENT_TYPE_SMS);
	}
	
	public void setDefaultPaymentScratch(){
		setDefaultPayment(PAYMENT_TYPE_SCRATCH);
	}
	
	/**
	 * 
	 * @param pSMSSuccess send SMS success message
	 * @param pSMSFailure send SMS fail message
	 * @param pScratchSuccess scratch card success message
	 * @param pScratchFailure scratch card fail message
	 * @param pCouponSuccess coupon success message
	 * @param pCouponFailure coupon fail message
	 */
	public void setMessage(String pSMSSuccess,String pSMSFailure,String pScratchSuccess,String pScratchFailure,String pCouponSuccess,String pCouponFailure){
		mstrSMSSuccess = pSMSSuccess;
		mstrSMSFailure = pSMSFailure;
		
		mstrScratchSuccess = pScratchSuccess;
		mstrScratchFailure = pScratchFailure;
		
		mstrCouponSuccess = pCouponSuccess;
		mstrCouponFailure = pCouponFailure;
	}
	public void setPreDescription(String pre){
		mstrPreDescription = pre;
	}
	

	/**
	 * smsCreating must be non-null, because this manager is set as its event receiver right away.
	 */
	public void setSMSCreating(YoSmsCreating smsCreating,String title,String description,String[] pSmsInfo,String[] pSmsConfirm, String[] smsNumberList){
		mSmsCreating = smsCreating;
		mSmsCreating.setSmsEvent(this);
		mSMSNumberList = smsNumberList;
		mstrSMSTitle = title;
		mstrSMSDescription = description;
		mstrSmsInfo = pSmsInfo;
		mstrSmsConfirm = pSmsConfirm;
	}
	
	public void setScratchUI(YoScratchUI scratchUI,String description){
		mScratchUI = scratchUI;
		mstrScratchDescription = description;
	}
	
	public void setString(String pTitle,String pWaiting,String pPositive,String pNegative,String pNeural){
		mstrWaiting = pWaiting;
		mstrPositive = pPositive;
		mstrNegative = pNegative;
		mstrNeural = pNeural;
		mstrTitle = pTitle;
	}
	
	public void showCouponPayment(String recognizeCode){
		mRecognizeCode = recognizeCode;
		// Joins the prefix and description with nothing between them, unlike SMS (newline) and
		// scratch (HTML line break).
		mCouponUI.showCouponDialog(this, mstrPreDescription+mstrCouponDescription);
	}
	
	public void showDefaultPayment(){
		showDefaultPayment(mRecognizeCode);
	}
	
	/**
	 * The recognizeCode argument is not stored, so the chosen dialog gets the current
	 * mRecognizeCode. Without a default, buildPaymentMethodList must have listed at least one
	 * method. For example, with no default and paymentTypeID {2, 3}, the scratch dialog opens.
	 */
	public void showDefaultPayment(String recognizeCode){
		int defaultPayment = -1;
		if(mintDefaultPayment > 0){
			defaultPayment = mintDefaultPayment;
		}else{
			defaultPayment = paymentTypeID[0];
		}
		
		switch(defaultPayment){
			case PAYMENT_TYPE_SMS:
				showNewSMSPayment(mRecognizeCode);
				break;
			case PAYMENT_TYPE_COUPON:
				showCouponPayment(mRecognizeCode);
				break;
			case PAYMENT_TYPE_SCRATCH:
				showScratchPayment(mRecognizeCode);
				break;
		}
	}
	
	public void showDefaultPaymentNew(String recognizeCode) {
int defaultPayment = -1;
		
		if(mintDefaultPayment > 0){
			defaultPayment = mintDefaultPayment;
		}else{
			defaultPayment = paymentTypeID[0];
		}
		switch(defaultPayment){
		case PAYMENT_TYPE_SMS:
			showNewSMSPayment(mRecognizeCode);
			break;
		case PAYMENT_TYPE_COUPON:
			showCouponPayment(mRecognizeCode);
			break;
		case PAYMENT_TYPE_SCRATCH:
			showScratchPayment(mRecognizeCode);
			break;
		}
		
	}
	
	public void showGoogleCheckoutPayment(){
		
	}

	public void showNewSMSPayment(String recognizeCode) {
		mRecognizeCode = recognizeCode;
		// Shows the prefix and description on separate lines and passes mSMSNumber and mSMSContent
		// as they currently stand.
		mSmsCreating.showSendSMSQuestion(mstrPreDescription+"\n"+mstrSMSDescription, mstrWaiting,mstrPositive ,mstrNegative, mSMSNumber, mSMSContent, 1, null, mstrNeural);
	}
	
	public void showPaymentMethodList(){
		// Returns quietly before buildPaymentMethodList has run, or when it found no method.
		if(paymentTypeName == null || paymentTypeName.length<=0) return;
		
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(mstrTitle);
		builder.setItems(paymentTypeName, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// which indexes the names shown, and paymentTypeID holds the matching code at the
				// same index.
				switch(paymentTypeID[which]){
				case PAYMENT_TYPE_SMS:
					showNewSMSPayment(mRecognizeCode);
					break;
				case PAYMENT_TYPE_COUPON:
					showCouponPayment(mRecognizeCode);
					break;
				case PAYMENT_TYPE_SCRATCH:
					showScratchPayment(mRecognizeCode);
					break;
				}
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
	}


	public void showScratchPayment(String recognizeCode){
		mRecognizeCode = recognizeCode;
		String description = mstrScratchDescription;
		// The prefix and an HTML line break are added only when the prefix is non-null and
		// non-empty.
		if(mstrPreDescription!=null && !"".equals(mstrPreDescription))
			description = mstrPreDescription+"<br>"+mstrScratchDescription;
		mScratchUI.showScratchDialog(this, description);
	}

	protected String mstrSMSTitle = null;
	protected String mstrSMSDescription = null;
	protected String mstrScratchDescription = null;
	protected String mstrCouponDescription = null;


	
	
	
}
