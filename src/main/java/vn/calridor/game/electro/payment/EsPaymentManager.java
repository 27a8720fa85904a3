/*
 * Extends the base manager with setup driven by server payment records (EsObject entries) and by
 * values from CalridorLoadParam. A caller chains setContext, setPaymentInfo, setPaymentListener
 * and setRecognizeCode, then calls prepareSMS, prepareScratch and prepareCoupon to build each
 * method's UI and description. mPaymentInfo must be set before prepareSMS or prepareScratch,
 * because both iterate it. setSmsContent and setPaymentContent then compose the SMS body, which is
 * also given to the scratch UI as its product description.
 */
package vn.calridor.game.electro.payment;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.electrotank.electroserver5.client.extensions.api.value.EsObject;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import vn.calridor.game.electro.payment.scratch.EsScratchRInfo;
import vn.calridor.game.electro.payment.scratch.EsScratchUI;
import vn.calridor.game.electro.payment.sms.EsSmsCreating;
import vn.calridor.game.electro.utils.EsLoadParams;
import vn.calridor.util.coupon.CouponUI;
import vn.calridor.util.ui.CalridorLoadParam;

public class EsPaymentManager extends EsBasePaymentManager implements IEsPaymentManager {

	private String mRefcode;

	private CalridorLoadParam	mLoadParam;
	private EsObject[]	mPaymentInfo;


	private String mstrItemProductID;
	
	private EsObject smsPayment;	
	private String mGameDescription;
	
	/**
	 * mContext is not set here; setContext must run before any prepare method or dialog.
	 */
	public EsPaymentManager(Context context)
	{
		super(context);
		mLoadParam = new CalridorLoadParam(context);
		mGameDescription = null;
	}

	/**
	 * The last parameter shadows the field of the same name, so the field is assigned through
	 * this. One provider is shown for each payment info entry, by index.
	 */
	private void prepareScratch(int layoutFileId, ViewGroup groupRoot, int txtScratchCodeId
			, int rdoScratchVinaId, int rdoScratchMobiId, int rdoScratchViettelId
			, int tbrScratchSeriId, int txtScratchSeriId
			, int tvScratchDescription, String mstrScratchDescription){
		
		mScratchUI = new EsScratchUI(mContext, layoutFileId,groupRoot, mSMSContent);
		mScratchUI.setViewID(txtScratchCodeId
					, rdoScratchVinaId, rdoScratchMobiId, rdoScratchViettelId
					, tbrScratchSeriId, txtScratchSeriId
					, tvScratchDescription);
		
		if(mScratchUI != null && mSMSContent != null) mScratchUI.setProductDescription(mSMSContent);
		mScratchUI.createScratchDialog();
		
		this.mstrScratchDescription = mstrScratchDescription; 
		
		for(int i=0; i<mPaymentInfo.length; i++){
			mScratchUI.showProvider(i);
		}		
	}

	@Override
	public void onResume() {
		// Re-prepares the SMS sender each time the activity resumes, if SMS has been set up.
		if(mSmsCreating != null) mSmsCreating.prepareSMS();
	}	

	/**
	 * The coupon UI starts with the product ID from the load parameters; setItemProductID can
	 * replace it later.
	 */
	public void prepareCoupon(int layoutFileId, ViewGroup groupRoot, int txtCodeId, int tvDescriptionId, String strCouponDescription){

		mCouponUI = new CouponUI(mContext, layoutFileId, groupRoot);
		mCouponUI.setProductID(mLoadParam.getItemProductID());
		mCouponUI.setViewID(txtCodeId, tvDescriptionId);
		mCouponUI.createCouponDialog();
		
		mstrCouponDescription = strCouponDescription;

	}

	public void prepareSMS(){

		// When sending without permission is disallowed, SMS is not set up; on a first call
		// mSmsCreating stays null, so buildPaymentMethodList leaves SMS out.
		if(mLoadParam.canSendSMSWithoutPermission() == false) return;

		if(mSmsCreating == null){
			mSmsCreating = new EsSmsCreating(mContext, this, mRecognizeCode, mRecognizeCode, mLoadParam);
		}else{
			// An existing sender is reused, with only its context and codes refreshed.
			mSmsCreating.setContext(mContext).setExtraCode(mRecognizeCode).setExtraValue(mRecognizeCode);	
		}
		
		mSmsCreating.setDimissDialogOnSend(false);
		// Groups thousands; for example, 15000 is formatted as 15,000 under a default locale that
		// groups with commas.
		NumberFormat dm = new DecimalFormat("###,###"); 
		for(int i=0; i<mPaymentInfo.length; i++){
			// Entries whose paymentType is 0 are SMS offers; if several match, the last one wins
			// and supplies the number, the prices and the later prefix.
			if(mPaymentInfo[i].getInteger("paymentType") == 0){

				smsPayment = mPaymentInfo[i];

				mSMSNumber = smsPayment.getString("smsNumber");
				
				mstrSMSDescription = "Bạn có muốn mua " 
					+ dm.format(smsPayment.getInteger("smsGoldValue")) + " Gold bằng tin nhắn "
					+ dm.format(smsPayment.getInteger("smsMoneyValue"))
					+ "VNĐ không?\nHoặc nhấn khác để sử dụng các hình thức thanh toán ưu đãi hơn.";				
			}
		}
	}

	public void prepareScratch(EsScratchRInfo rInfo, Activity activity){
		// A null rInfo leaves scratch unconfigured. Otherwise the root view is looked up in the
		// activity and the description is read from a string resource.
		if(rInfo != null){
			prepareScratch(rInfo.layoutFileId, (ViewGroup)activity.findViewById(rInfo.rootLayoutId)
					, rInfo.txtScratchCodeId
					, rInfo.rdoScratchVinaId, rInfo.rdoScratchMobiId, rInfo.rdoScratchViettelId
					, rInfo.tbrScratchSeriId, rInfo.txtScratchSeriId
					, rInfo.tvScratchDescriptionId, activity.getResources().getString(rInfo.strScratchDescriptionId)); 
		}
	}

	public void release(){
		if(mSmsCreating != null) mSmsCreating.release();
	}

	@Override
	public IEsPaymentManager setContext(Activity activity) {
		mContext = activity;
		return this;
	}

	public void setItemProductID(String strItemProductID){
		mstrItemProductID = strItemProductID;
		// Requires prepareCoupon to have created mCouponUI first.
		mCouponUI.setProductID(mstrItemProductID);
	}
	
	@Override
	public void setPaymentContent(String strPrefix, String strContent ) {
		// The body is the prefix, the channel ID, a space, then the content; for example, prefix
		// "AB", channel "7" and content "x" give "AB7 x".
		mSMSContent = strPrefix + mLoadParam.getChannelID() + " " + strContent;
		if(mScratchUI != null) mScratchUI.setProductDescription(mSMSContent);
	}

	@Override
	public IEsPaymentManager setPaymentInfo(EsObject[] paymentInfoList) {
		this.mPaymentInfo = paymentInfoList;
		return this;
	}

	@Override
	public IEsPaymentManager setPaymentListener(EsPaymentEventListener listener) {
		this.mEvent = listener;
		return this;
	}

	@Override
	public IEsPaymentManager setRecognizeCode(String strRecognizeCode) {
		this.mRecognizeCode = strRecognizeCode;
		return this;
	}

	public void setScratchDescription(String strDescription){
		mstrScratchDescription = strDescription;
	}

	
	public void setSmsContent(String username, String strContent, String strServer, String strPlayerName) {
		
		// Falls back to strContent when the load parameters give no level-2 description. The
		// content becomes "description username@server playerName", or leaves out "@server" when
		// strServer is null.
		mGameDescription = mLoadParam.getPaymentContentLevel2();
		if(mGameDescription == null) mGameDescription = strContent;
		
		//sms content: prefix channel gameDescription username@server playerName
		String prefix = null;
		if(EsLoadParams.getEsPaymentContentLevel1() == null){
			if(smsPayment != null) prefix = smsPayment.getString("smsPrefix");
		}
		
		// Nothing is composed until prepareSMS has found an SMS payment entry, since smsPayment is
		// null before that.
		if(smsPayment != null) setPaymentContent(smsPayment.getString("smsPrefix")
					, mGameDescription + " " + username + (strServer != null? "@" + strServer: "") + " " + strPlayerName);
		
		// The scratch UI receives the bare username whether or not SMS is set up.
		if(mScratchUI != null) mScratchUI.setUserName(username);
	}

	@Override
	public void setSmsDescription(String smsDescription) {
		mstrSMSDescription = smsDescription;
	}

}
