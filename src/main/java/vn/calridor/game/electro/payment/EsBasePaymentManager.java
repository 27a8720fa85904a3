/*
 * Manages three in-game top-up methods (SMS, scratch card and coupon) behind one chooser dialog
 * and reports results to an EsPaymentEventListener. Callers attach each method's UI object and
 * description with setSMSCreating, setScratchUI or setCouponUI, then call buildPaymentMethodList
 * to fill the parallel name and ID arrays that showPaymentMethodList and showDefaultPayment read.
 * Each show...Payment method stores the recognize code and hands its UI a description prefixed by
 * mstrPreDescription. The UIs call back into the SMS, scratch and coupon listener methods: a
 * neutral answer reopens the chooser, deny goes to mEvent when one is set, and success either goes
 * to mEvent or shows a local dialog.
 */
package vn.calridor.game.electro.payment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;

import vn.calridor.game.electro.payment.scratch.EsScratchEventListener;
import vn.calridor.game.electro.payment.scratch.EsScratchUI;
import vn.calridor.game.electro.payment.sms.EsSmsCreating;
import vn.calridor.util.coupon.CouponClient;
import vn.calridor.util.coupon.CouponUI;
import vn.calridor.util.coupon.ICouponListener;
import vn.calridor.util.sms.ISmsListener;

/**
 * Holds the state shared by all three flows; every dialog here is built on mContext, which this
 * class's constructor does not assign, so it must be set, as the subclass does in setContext,
 * before any dialog is shown.
 */
public class EsBasePaymentManager  implements EsScratchEventListener, ISmsListener, ICouponListener {

	public static final int PAYMENT_TYPE_COUPON	= 3;
	public static final int PAYMENT_TYPE_GOOGLE_CHECKOUT = 4;
	
	public static final int PAYMENT_TYPE_SMS	= 1;
	public static final int PAYMENT_TYPE_SCRATCH= 2;	
	protected EsPaymentEventListener mEvent;
	protected Activity mContext;
	
	/**
	 * Parallel arrays: paymentTypeName[i] is the label at row i of the chooser and
	 * paymentTypeID[i] is its PAYMENT_TYPE_ constant; buildPaymentMethodList rebuilds both
	 * together, and they stay null until it runs.
	 */
	protected CharSequence[]	paymentTypeName;
	protected Integer[]			paymentTypeID;
	protected String[] mSMSNumberList;
	
	/**
	 * -1 means no default chosen; any value of zero or below makes showDefaultPayment fall back to
	 * the first listed method.
	 */
	private int		mintDefaultPayment = -1;
	
	/**
	 * Identifies who is topping up; each show...Payment call sets it and it is passed back in
	 * listener reports.
	 */
	protected String mRecognizeCode = null;
	protected String mSMSNumber = null;
	protected String mSMSContent = null;

	protected String mstrPreDescription = "";//shown before mstrSMSDescription or mstrScratchDescription, depending on the payment type
	protected String mstrWaiting = "Vui lòng đợi...";
	protected String mstrPositive = "Có";
	protected String mstrNegative = "Không";
	protected String mstrNeural = "Khác";
	protected String mstrTitle = "Mời bạn chọn hình thức thanh toán";
	protected String mstrSMSSuccess = "Gửi tin nhắn thành công";
	protected String mstrSMSFailure = "Gửi tin nhắn thất bại";
	protected String mstrScratchSuccess = "Nạp thẻ thành công";
	protected String mstrScratchFailure = "Nạp thẻ thất bại";
	
	protected String		mstrCouponSuccess = "Nhạp thẻ thành công";
	protected String		mstrCouponFailure = "Nạp thẻ thất bại";	
	
	protected EsSmsCreating	mSmsCreating;
	protected EsScratchUI		mScratchUI;
	protected CouponUI		mCouponUI;
	
	protected String mstrSMSTitle = null;
	protected String mstrSMSDescription = null;

	protected String mstrScratchDescription = null;

	protected String mstrCouponDescription = null;

	protected String[] mstrSmsInfo = null;
	protected String[] mstrSmsConfirm = null;


	public EsBasePaymentManager(Context context){
	}

	/**
	 * Lists only the methods that have both a UI object and a non-null description, in the fixed
	 * order SMS, scratch, coupon; for example, with only scratch and coupon set, paymentTypeID
	 * becomes {2, 3}.
	 */
	public void buildPaymentMethodList(){

		ArrayList<String>	lstTmpName = new ArrayList<String>();
		ArrayList<Integer>	lstTmpID = new ArrayList<Integer>();

		if(mSmsCreating != null && mstrSMSDescription != null){
			lstTmpName.add("Tin nhắn");
			lstTmpID.add(PAYMENT_TYPE_SMS);
		}

		if(mScratchUI != null && mstrScratchDescription != null){
			lstTmpName.add("Thẻ cào điện thoại");
			lstTmpID.add(PAYMENT_TYPE_SCRATCH);
		}		

		if(mCouponUI != null && mstrCouponDescription != null){
			lstTmpName.add("Thẻ quà tặng");
			lstTmpID.add(PAYMENT_TYPE_COUPON);
		}
		
		// With a single method there is nothing to switch to, so that method's UI hides its button
		// for choosing another method.
		if(lstTmpName.size() == 1){
			if(mSmsCreating != null && mstrSMSDescription != null)	mSmsCreating.hideOtherButton();
			if(mScratchUI != null && mstrScratchDescription != null) mScratchUI.hideOtherButton();
			if(mCouponUI != null && mstrCouponDescription != null) mCouponUI.hideOtherButton();
		}

		// The arrays are sized from the lists, so with no method configured both are empty and
		// showPaymentMethodList returns without showing anything.
		paymentTypeName = new CharSequence[lstTmpName.size()];
		paymentTypeID = new Integer[lstTmpID.size()];

		lstTmpName.toArray(paymentTypeName);
		lstTmpID.toArray(paymentTypeID);
	}

	public void clearPreDescription(){
		setPreDescription("");
	}

	@Override
	public void onCouponDeny(CouponClient client, int iPayID, int iErrorCode, String strDesc) {
		// Coupon denial reports a status of 0, while the SMS and scratch deny paths pass 1.
		if(mEvent != null){
			mEvent.onPaymentDeny(PAYMENT_TYPE_COUPON, mRecognizeCode, 0, null, 0, null, null, null);
		}
	}

	@Override
	public void onCouponFailure(CouponClient client, int iPayID, int iErrorCode, String strDesc) {
		// Failure only shows a message with one dismiss button; the listener is not called.
		AlertDialog.Builder build = new AlertDialog.Builder(mContext);
		build.setMessage(mstrCouponFailure);
		build.setNegativeButton(mstrNegative, null);
		build.create().show();			
	}

	@Override
	public void onCouponNeural(CouponClient client, int iPayID, int iErrorCode, String strDesc) {
		// A neutral answer means the user wants another method, so the chooser is shown again.
		showPaymentMethodList();
	}

	@Override
	public void onCouponSuccess(CouponClient client, int iPayID, int iErrorCode, String strDesc) {
		// A success dialog is shown only when no listener is registered; with a listener set, this
		// callback does nothing.
		if(mEvent == null){
			AlertDialog.Builder build = new AlertDialog.Builder(mContext);
			build.setMessage(mstrCouponSuccess);

			build.setNegativeButton(mstrNegative, null);
			AlertDialog alert = build.create();

			alert.show();
		}
	}

	//Scratch
	@Override
	public void onScratchDeny(int iPayID, int iErrorCode, String strDesc) {
		if(mEvent != null){
			mEvent.onPaymentDeny(PAYMENT_TYPE_SCRATCH, mRecognizeCode, 1, null, 0, null, null, null);
		}
	}

	@Override
	public void onScratchFailure(int iPayID, int iErrorCode, String strDesc) {
	}

	@Override
	public void onScratchNeural(int iPayID, int iErrorCode, String strDesc) {
		// Returns to the chooser, as the coupon and SMS neutral paths do.
		showPaymentMethodList();
	}

	@Override
	public void onScratchSuccess(int iPayID, int iErrorCode, String strDesc) {
		// Without a listener, success shows a local dialog; with one, the card's iPayID is
		// reported as the value, and iErrorCode and strDesc as the status and description.
		if(mEvent == null){
			AlertDialog.Builder build = new AlertDialog.Builder(mContext);
			build.setMessage(mstrScratchSuccess);
			build.setNegativeButton(mstrNegative, null);

			build.create().show();
		}else{
			mEvent.onPaymentSuccess(PAYMENT_TYPE_SCRATCH, mRecognizeCode, iErrorCode, strDesc, iPayID, null, null, null);
		}		
	}

	@Override
	public void onSendSMSDeny(int iPayID) {
		if(mEvent != null){
			mEvent.onPaymentDeny(PAYMENT_TYPE_SMS, mRecognizeCode, 1, null, 0, null, null, null);
		}
	}

	@Override
	public void onSendSMSFailure(int iPayID) {
		AlertDialog.Builder build = new AlertDialog.Builder(mContext);
		build.setMessage(mstrSMSFailure);
		build.setNegativeButton(mstrNegative, null);

		build.create().show();
	}

	@Override
	public void onSendSMSNeural(int iPayID) {
		showPaymentMethodList();
	}

	@Override
	public void onSendSMSSuccess(int igoldID, String strErrorCode) {
		// igoldID is not read here; the gold value is taken from strErrorCode instead.
		if(mEvent == null){
			AlertDialog.Builder build = new AlertDialog.Builder(mContext);
			build.setMessage(mstrSMSSuccess);

			build.setNegativeButton(mstrNegative, null);
			AlertDialog alert = build.create();

			alert.show();
		}else{
			// Each code string maps to one gold amount: for example, "6511" gives 5000 and "6011"
			// gives 500. A null or unlisted code keeps the starting 15000, and because equals
			// compares whole strings at most one check can match.
			int 	intGoldValue = 15000;
			if("6711".equals(strErrorCode)) intGoldValue = 15000;
			if("6611".equals(strErrorCode)) intGoldValue = 10000;
			if("6511".equals(strErrorCode)) intGoldValue = 5000;
			if("6411".equals(strErrorCode)) intGoldValue = 4000;
			if("6311".equals(strErrorCode)) intGoldValue = 3000;
			if("6211".equals(strErrorCode)) intGoldValue = 2000;
			if("6111".equals(strErrorCode)) intGoldValue = 1000;
			if("6011".equals(strErrorCode)) intGoldValue = 500;

			// The report carries status 1, the fixed text "Success", the derived gold value, the
			// tag "SMS", the raw code and the SMS body that was offered for sending.
			mEvent.onPaymentSuccess(PAYMENT_TYPE_SMS, mRecognizeCode, 1, "Success", intGoldValue, "SMS", strErrorCode, mSMSContent);
		}
	}

	public void setCouponUI(CouponUI couponUI, String strCouponDescription){
		mCouponUI = couponUI;
		mstrCouponDescription = strCouponDescription;
	}

	/**
	 * Takes a PAYMENT_TYPE_ constant; any positive value other than SMS, scratch or coupon makes
	 * showDefaultPayment open nothing.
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
	 * All six result messages are replaced together, so a caller must pass every one even to
	 * change a single message.
	 */
	public void setMessage(String strSMSSuccess, String strSMSFailure, String strScratchSuccess, String strScratchFailure, String strCouponSuccess, String strCouponFailure){
		mstrSMSSuccess = strSMSSuccess;
		mstrSMSFailure = strSMSFailure;
		mstrScratchSuccess = strScratchSuccess;
		mstrScratchFailure = strScratchFailure;
		mstrCouponSuccess = strCouponSuccess;
		mstrCouponFailure = strCouponFailure;
	}

	public void setPreDescription(String preDescription){
		mstrPreDescription = preDescription;
	}

	/**
	 * Also registers this manager as the SMS UI's event target, so smsCreating must not be null;
	 * SMS is offered by buildPaymentMethodList only if strSMSDescription is also non-null.
	 */
	public void setSMSCreating(EsSmsCreating smsCreating, String strSMSTitle, String strSMSDescription
			, String[] strSMSInfo, String[] strSMSConfirm, String[] strSMSNumberList){
		mSmsCreating = smsCreating;
		mSmsCreating.setSmsEvent(this);

		mSMSNumberList = strSMSNumberList;

		mstrSMSTitle = strSMSTitle;
		mstrSMSDescription = strSMSDescription;
		mstrSmsInfo = strSMSInfo;
		mstrSmsConfirm = strSMSConfirm;
	}

	public void setScratchUI(EsScratchUI scratchUI, String strScratchDescription){
		mScratchUI = scratchUI;
		mstrScratchDescription = strScratchDescription;
	}

	public void setString(String strTitle, String waiting, String positive, String negative, String neural){
		mstrWaiting = waiting;
		mstrPositive = positive;
		mstrNegative = negative;
		mstrNeural = neural;
		mstrTitle = strTitle;
	}


	//Coupon Payment
	public void showCouponPayment(String strRecognizeCode) {
		mRecognizeCode = strRecognizeCode;
		// Needs mCouponUI from setCouponUI or prepareCoupon; the two description strings are
		// joined with no separator.
		mCouponUI.showCouponDialog(this, mstrPreDescription + mstrCouponDescription);
	}

	//Show default payment
	public void showDefaultPayment(){
		// Reuses the recognize code kept from the last call.
		showDefaultPayment(mRecognizeCode);
	}

	public void showDefaultPayment(String strRecognizeCode){

		// When no default is set, paymentTypeID must already be built and non-empty. Each branch
		// opens its flow with the stored mRecognizeCode.
		int paymentType = mintDefaultPayment;
		if(paymentType <= 0) paymentType = paymentTypeID[0];

		switch(paymentType){
		case PAYMENT_TYPE_SMS:
			showNewSMSPayment(mRecognizeCode);
			break;
		case PAYMENT_TYPE_SCRATCH:
			showScratchPayment(mRecognizeCode);
			break;
		case PAYMENT_TYPE_COUPON:
			showCouponPayment(mRecognizeCode);
			break;
		}
	}

	public void showDefaultPaymentNew(String strRecognizeCode){

		// Chooses the method the same way as showDefaultPayment.
		int paymentType = mintDefaultPayment;
		if(paymentType <= 0) paymentType = paymentTypeID[0];

		switch(paymentType){
		case PAYMENT_TYPE_SMS:
			showNewSMSPayment(mRecognizeCode);
			break;
		case PAYMENT_TYPE_SCRATCH:
			showScratchPayment(mRecognizeCode);
			break;
		case PAYMENT_TYPE_COUPON:
			showCouponPayment(mRecognizeCode);
			break;
		}
	}

	//Google Check Out Payment
	public void showGoogleCheckoutPayment()
	{
	}

	/**
	 * Shows the question dialog for paying by SMS
	 * 
	 * @param strRecognizeCode Recognize code to know who want to top up
	 */
	public void showNewSMSPayment(String strRecognizeCode){		

		mRecognizeCode = strRecognizeCode;
		// The pre-description and the SMS text are joined by a newline. The number and body are
		// passed as currently stored, so they come from whatever prepareSMS and setPaymentContent
		// last set.
		mSmsCreating.showSendSMSQuestion(mstrPreDescription + "\n" + mstrSMSDescription, mstrWaiting, mstrPositive, mstrNegative
				, mSMSNumber, mSMSContent, 1, null, mstrNeural);
	}


	public void showPaymentMethodList(){

		// Nothing is shown until buildPaymentMethodList has run and found at least one method.
		if(paymentTypeName == null) return;
		if(paymentTypeName.length <= 0) return;

		//Hien thi giao dien cho nguoi choi chon hinh thuc nap the
		AlertDialog.Builder	builder = new AlertDialog.Builder(mContext);
		builder.setTitle(mstrTitle);
		builder.setItems(paymentTypeName, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				// The clicked row index selects the type from the parallel ID array, so both
				// arrays must keep the same order.
				switch(paymentTypeID[item]){
				case PAYMENT_TYPE_SMS:
					showNewSMSPayment(mRecognizeCode);
					break;
				case PAYMENT_TYPE_SCRATCH:
					showScratchPayment(mRecognizeCode);
					break;
				case PAYMENT_TYPE_COUPON:
					showCouponPayment(mRecognizeCode);
					break;				
				}
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	//Show scratch card to top-up
	public void showScratchPayment(String strRecognizeCode) {

		mRecognizeCode = strRecognizeCode;

		String str = mstrScratchDescription;
		// A non-empty pre-description is joined with a <br> tag; a null or empty one leaves the
		// scratch description on its own.
		if(mstrPreDescription != null && !"".equals(mstrPreDescription)) str = mstrPreDescription + "<br>" + mstrScratchDescription;

		mScratchUI.showScratchDialog(this, str);
	}



}
