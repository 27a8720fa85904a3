/*
 * Implements the payment contract on top of BasePaymentManager, reading its switches and texts
 * from a CalridorLoadParam built from the same context. Each prepare method creates its channel
 * helper only when the loaded parameters enable that channel, and records the description to show
 * later. Each also refreshes the shared SMS content, which is pushed into the scratch and card UIs
 * whenever they exist. The send methods set the achievement or high-score mode flag and store the
 * listener before dispatching through the SMS or WAP-charging helper, while showNewSMSPayment
 * clears both flags. prepareSMS must run before the SMS send methods or showNewSMSPayment, because
 * they use mSmsCreating directly.
 */
package vn.calridor.util.payment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import vn.calridor.util.achievement.IQplayAchievementListener;
import vn.calridor.util.achievement.IQplayAchievementUserInfo;
import vn.calridor.util.achievement.QplayAchievementElement;
import vn.calridor.util.cards.CardUI;
import vn.calridor.util.coupon.CouponUI;
import vn.calridor.util.qplayhighscore.IQplayHighScoreListener;
import vn.calridor.util.qplayhighscore.IQplayHighScoreUserInfo;
import vn.calridor.util.scratch.ScratchUI;
import vn.calridor.util.sms.SmsCreating;
import vn.calridor.util.ui.CalridorLoadParam;
import vn.calridor.util.wapcharging.WapChargingCreating;

public class PaymentManager extends BasePaymentManager implements IPaymentManager{

	/**
	 * Pattern with grouping, so 1234567 formats as 1,234,567 where the default locale groups with
	 * commas; the score questions use it.
	 */
	NumberFormat formatter = new DecimalFormat("###,###");
	private ProgressDialog mProgressDialog;
	private String mstrItemProductID;
	private CalridorLoadParam mLoadParam;
	public PaymentManager(Context context)
	{
		super(context);
		mLoadParam = new CalridorLoadParam(context);
	}
	/**
	 * The prefix comes from the level-1 payment content, falling back to ADN when it is null or
	 * empty. For example, strContent X with no configured prefix gives ADN X. Unlike
	 * setPaymentContent, this never consults getPaymentContent.
	 */
	public void forcePaymentContent(String strContent)
	{
		String prefix = mLoadParam.getPaymentContentLevel1();
		if (null == prefix || "".equals(prefix))
			prefix = "ADN";
		this.mSMSContent = prefix + " " + strContent;
		if (null != mScratchUI)
			mScratchUI.setProductDescription(this.mSMSContent);
		if (null != mCardUI)
			mCardUI.setProductDescription(this.mSMSContent);
	}
	public String getPaymentContent()
	{
		return mLoadParam.getPaymentContent();
	}
	public String getPaymentContentHighscore() {		
		return mLoadParam.getPaymentContentHighscoreLevel1();
	}
	public int getWapValue() {
		return mLoadParam.getWapChargingValue();
	}
	public boolean hasWapCharging() {
		return (mWapChargingCreating != null);
	}	
	/**
	 * Releases any earlier dialog first, so at most one is held in mProgressDialog. The new dialog
	 * cannot be cancelled, and it shows mstrWaiting with no title.
	 */
	protected void initProgressDialog() 
	{
		releaseProgressDialog();
		mProgressDialog = new ProgressDialog(mContext);
		mProgressDialog.setCancelable(false);
		mProgressDialog.setTitle(null);
		mProgressDialog.setIndeterminate(true);

		mProgressDialog.setMessage(mstrWaiting); // Setting Message
		mProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                            KeyEvent event) {
                    // Disable Search Button
                    if ((keyCode == KeyEvent.KEYCODE_SEARCH) && event.getRepeatCount() == 0) {
                           return true;
                    }
                    return false;
            }
		});
	}
	/**
	 * Prepares the SMS helper again on resume, but only if prepareSMS created it.
	 */
	public void onResume()
	{
		if (mSmsCreating!=null)
			mSmsCreating.prepareSMS();
	}

	public void prepareCard(int nLayoutID, ViewGroup totalViewGroup,
			int nViewIDCode, int viewIDRadioGroup, int viewIDVina,
			int viewIDMobi, int viewIDViettel,
			int viewIDQplay, int viewIDSeriRow, int viewIDSeri,
			int viewIDDescription, int viewIDPositive, int viewIDNeutral,
			int viewIDNegative, String strDescription) 
	{
		// The card dialog is built only when both scratch and coupon are enabled; otherwise
		// mCardUI keeps whatever it held before.
		if (mLoadParam.hasScratch() &&mLoadParam.hasCoupon())
		{
			mCardUI = new CardUI(mContext,nLayoutID,totalViewGroup,mSMSContent);
			mCardUI.setViewID( nViewIDCode,  viewIDRadioGroup,  viewIDVina,
					 viewIDMobi,  viewIDViettel,
					 viewIDQplay,  viewIDSeriRow,  viewIDSeri,
					 viewIDDescription,  viewIDPositive,  viewIDNeutral,
					 viewIDNegative);
			mCardUI.setProductID(mLoadParam.getItemProductID());
			// mCardUI is already assigned at this point, so setPaymentContent pushes the refreshed
			// content into it before the dialog is created.
			setPaymentContent();
			mCardUI.createCardDialog();	
			mstrCardDescription = strDescription;
		}
	}

	public void prepareCoupon(int nLayoutID, ViewGroup totalViewGroup,
			int nViewIDCode, int viewIDDescription,
			String strDescription) 
	{
		if (mLoadParam.hasCoupon())
		{
			mCouponUI = new CouponUI(mContext,nLayoutID,totalViewGroup);
			
			mCouponUI.setProductID(mLoadParam.getItemProductID());
			mCouponUI.setViewID(nViewIDCode,viewIDDescription);
			mCouponUI.createCouponDialog();
			mstrCouponDescription = strDescription;
			// setPaymentContent updates only the scratch and card UIs, so the coupon UI gets no
			// product description from it.
			setPaymentContent();
		}
	}

	public void prepareSMS(String strPrompt) 
	{
		if (mLoadParam.hasSMS())
		{
			// The recognize code is passed twice, and this manager is registered as the SMS event
			// receiver; the dialog is not dismissed on send.
			mSmsCreating = new SmsCreating(mContext, this,mRecognizeCode, mRecognizeCode);
			mSmsCreating.setDimissDialogOnSend(false);
			mSmsCreating.setSmsEvent(this);
			
			// The number stored here is the one that showNewSMSPayment sends to.
			mSMSNumber = mLoadParam.getSMSNumber();
			setPaymentContent();

			
			mstrSMSDescription = strPrompt;
		}
	}
	public void prepareWapCharging(String strPrompt, int nValue, String strDescription, int nAmount) {
		if (mLoadParam.hasWapCharging())
		{
			// The cast requires mContext to be an Activity, otherwise a ClassCastException is
			// thrown; setContext always stores one.
			mWapChargingCreating = new WapChargingCreating((Activity) mContext, this, mRecognizeCode, mRecognizeCode);
			mintWapChargingValue = nValue;
			// For example, nAmount 10 and strDescription points give the prize text 10 points.
			mstrWapChargingPrize = nAmount + " " + strDescription;
			setPaymentContent();
			mstrWapChargingDescription = strPrompt;
		}
	}
	public void prepareScratch(int nLayoutID, ViewGroup totalViewGroup,
			int nViewIDCode, int viewIDVina, int viewIDMobi,
			int viewIDViettel, int viewIDSeriRow,
			int viewIDSeri, int viewIDDescription, String strDescription) 
	{
		if (mLoadParam.hasScratch())
		{
			// The UI starts with the current mSMSContent, and setPaymentContent then replaces it
			// with freshly computed content, because mScratchUI is already set.
			mScratchUI = new ScratchUI(mContext,nLayoutID, totalViewGroup,mSMSContent);
			mScratchUI.setViewID(
					 nViewIDCode,  viewIDVina,  viewIDMobi,
					 viewIDViettel,  viewIDSeriRow,
					 viewIDSeri,  viewIDDescription);
			setPaymentContent();
			mScratchUI.createScratchDialog();
			mstrScratchDescription = strDescription;
		}
	}
	/**
	 * Only the SMS helper is released; the progress dialog has its own releaseProgressDialog.
	 */
	public void release()
	{
		if (mSmsCreating!=null)
			mSmsCreating.release();
	}
	public void releaseProgressDialog()
	{
		if (mProgressDialog != null)
		{
			// Dismisses only a dialog that is showing, and drops the reference either way, so a
			// second call does nothing.
			if (mProgressDialog.isShowing())
				mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}
	public boolean sendSMSAchievementRAW(QplayAchievementElement achievementInfo, IQplayAchievementUserInfo infUser, IQplayAchievementListener listener) {
		if (!mLoadParam.hasSMS())
			return false;
		
		// The mode flag, user info and listener are stored in inherited fields before sending. The
		// parameter achievementInfo shadows the field, so this.achievementInfo receives infUser,
		// and the element is used only to build the message content.
		isSendAchievementMode = true;
		this.achievementInfo = infUser;
		achievementEvent = listener;
		mSmsCreating.sendSMS(mLoadParam.getSMSAchievementNumber(), mLoadParam.getPaymentContentAchievement(achievementInfo));
		return true;
	}
	
	public boolean sendSMSAchievementRAWQuestion(QplayAchievementElement achievementInfo, IQplayAchievementUserInfo infUser, IQplayAchievementListener listener) {
		if (!mLoadParam.hasSMS())
			return false;
		
		isSendAchievementMode = true;
		this.achievementInfo = infUser;
		achievementEvent = listener;
		String strMessageBox = "Xin chúc mừng, bạn đã đạt được danh hiệu:\n ";
		strMessageBox += achievementInfo.getName();
		strMessageBox += "\n" + "bạn muốn khoe với cộng đồng không?";
		// The user is asked first, and the question shows the achievement name; the number and
		// content are the same ones that sendSMSAchievementRAW sends.
		mSmsCreating.showSendSMSQuestion(strMessageBox,
				"Vui lòng chờ", "Đồng ý", "Không",
				mLoadParam.getSMSAchievementNumber(), mLoadParam.getPaymentContentAchievement(achievementInfo),0);
		return true;
	}
	public boolean sendSMSScoreRAW(String keyword, IQplayHighScoreUserInfo rankUserInfo, IQplayHighScoreListener listener) {
		if (!mLoadParam.hasSMS())
			return false;
		
		isSendHighscoreMode = true;
		highscoreInfo = rankUserInfo;
		highscoreEvent = listener;
		// Integer.parseInt throws NumberFormatException for a score that is not a decimal integer,
		// after the mode flag and listener have already been set.
		mSmsCreating.sendSMS(mLoadParam.getSMSHighscoreNumber(),
				mLoadParam.getPaymentContentHighscore(keyword,Integer.parseInt(rankUserInfo.getScore())));
		return true;
	}
	
	public boolean sendSMSScoreRAWQuestion(String keyword, IQplayHighScoreUserInfo rankUserInfo, IQplayHighScoreListener listener) {
		if (!mLoadParam.hasSMS())
			return false;
		
		isSendHighscoreMode = true;
		highscoreInfo = rankUserInfo;
		highscoreEvent = listener;
		int score = Integer.parseInt(rankUserInfo.getScore());
		// The score appears grouped in the question, for example 12500 as 12,500, while the raw
		// integer goes into the payment content.
		mSmsCreating.showSendSMSQuestion( "Bạn được: " + formatter.format(score) + " điểm, bạn muốn so sánh với cộng đồng không?",
				"Vui lòng chờ", "Đồng ý", "Không",
				mLoadParam.getSMSHighscoreNumber(),
				mLoadParam.getPaymentContentHighscore(keyword,score),0);
		return true;
	}
	
	public boolean sendWapAchievementRAWQuestion(QplayAchievementElement achievementInfo, IQplayAchievementUserInfo infUser, IQplayAchievementListener listener) {
		if (!mLoadParam.hasWapCharging()) {
		}
		// Whether the request goes ahead depends only on the helper that prepareWapCharging
		// created; the method returns false when no helper exists.
		if (mWapChargingCreating!=null) {
			isSendAchievementMode = true;
			this.achievementInfo = infUser;
			achievementEvent = listener;
			String strMessageBox = "Xin chúc mừng, bạn đã đạt được danh hiệu:\n ";
			strMessageBox += achievementInfo.getName();
			strMessageBox += "\n" + "bạn muốn khoe với cộng đồng không?";			
			mWapChargingCreating.showWapChargingQuestion(strMessageBox,
					"Vui lòng chờ", "Đồng ý", "Không", mLoadParam.getWapChargingHighscoreValue(), mLoadParam.getPaymentContentAchievement(achievementInfo), 0, null, "cup", 1);
			return true;
		}
		return false;

	}
	

	public boolean sendWapScoreRAWQuestion(String keyword, IQplayHighScoreUserInfo rankUserInfo, IQplayHighScoreListener listener) {
		if (!mLoadParam.hasWapCharging()) {
		}
		if (mWapChargingCreating!=null) {
			isSendHighscoreMode = true;
			highscoreInfo = rankUserInfo;
			highscoreEvent = listener;
			int score = Integer.parseInt(rankUserInfo.getScore());

			// Sends the same high-score content as the SMS variant, but charges mLoadParam's WAP
			// high-score value.
			mWapChargingCreating.showWapChargingQuestion( "Bạn được: " + formatter.format(score) + " điểm, bạn muốn so sánh với cộng đồng không?",
					"Vui lòng chờ", "Đồng ý", "Không",
					mLoadParam.getWapChargingHighscoreValue(),
					mLoadParam.getPaymentContentHighscore(keyword,score),0, null, "cup" ,1);
			return true;
		}
		return false;
	}

	public void setCardDescription(String strDescription) 
	{
		mstrCardDescription = strDescription;			
	}
	public IPaymentManager setContext(Activity context) 
	{
		mContext = context;
		return this;
	}
	public void setCouponDescription(String strDescription) 
	{
		mstrCouponDescription = strDescription;			
	}
	/**
	 * Uses the configured payment content when it is non-empty. Otherwise the content is ADN
	 * followed by the channel ID, plus a space and the version name when tracing is on; for
	 * example, channel 12 and version 1.0 give ADN12 1.0. The result is then pushed into the
	 * scratch and card UIs that exist.
	 */
	public void setPaymentContent() //cho prepare sms, prepare scratch
	{
		String content = getPaymentContent();
		if (null == content || content.equals("")) {
			content = "ADN" + mLoadParam.getChannelID();
			if (mLoadParam.isTraceVersionName())
				content += " " + mLoadParam.getVersionName();
		}
		this.mSMSContent = content;
		if (null != mScratchUI)
			mScratchUI.setProductDescription(this.mSMSContent);
		if (null != mCardUI)
			mCardUI.setProductDescription(this.mSMSContent);
	}
	/**
	 * Both arguments are ignored; the content comes only from the loaded parameters.
	 */
	public void setPaymentContent(String strProductName,
			String strProductDescription)
	{
		setPaymentContent();
	}
	public IPaymentManager setPaymentListener(IPaymentListener listener) 
	{
		mListener = listener;
		return this;
	}
	public IPaymentManager setRecognizeCode(String strRecognizeCode)
	{
		this.mRecognizeCode = strRecognizeCode;
		return this;
	}
	public void setScratchDescription(String strDescription) 
	{
		mstrScratchDescription = strDescription;
	}
	public void setSmsDescription(String strDescription) 
	{
		mstrSMSDescription = strDescription;
	}
	
	
	/**
	 * Builds the method list before handing off to the inherited overload, using the current
	 * recognize code.
	 */
	public void showDefaultPayment()
	{
		buildPaymentMethodList();
		showDefaultPayment(mRecognizeCode);
	}
	
	@Override
	public void showNewSMSPayment(String strRecognizeCode) {
		Log.e("Banga", "PaymentManager------>showNewSMSPayment");
		// Clears both send modes, so the result of this SMS is handled as an ordinary payment
		// rather than an achievement or high-score post.
		isSendHighscoreMode = false;
		isSendAchievementMode = false;
		mRecognizeCode = strRecognizeCode;
		// The question text is the pre-description followed by the SMS description, and it is sent
		// to the number and content stored by prepareSMS and setPaymentContent.
		mSmsCreating.showSendSMSQuestion(
				mstrPreDescription + mstrSMSDescription,
				mstrWaiting, mstrPositive, mstrNegative,
				mSMSNumber, mSMSContent,1,null ,mstrNeural);
	}



}
