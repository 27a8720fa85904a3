/*
 * Contract for a payment manager that an activity configures and then drives. The setters that
 * return IPaymentManager can be chained to supply the activity, the recognize code and the result
 * listener. The prepare methods set up each payment channel (SMS, scratch, coupon, card and WAP
 * charging), and showDefaultPayment presents the payment choices. The send methods post an
 * achievement or a high score over SMS or WAP charging, either directly or after asking the user,
 * and report back through the given listener. onResume and release forward lifecycle events.
 */
package vn.calridor.util.payment;

import android.app.Activity;
import android.view.ViewGroup;

import vn.calridor.util.achievement.IQplayAchievementListener;
import vn.calridor.util.achievement.IQplayAchievementUserInfo;
import vn.calridor.util.achievement.QplayAchievementElement;
import vn.calridor.util.qplayhighscore.IQplayHighScoreListener;
import vn.calridor.util.qplayhighscore.IQplayHighScoreUserInfo;

public interface IPaymentManager {

	/**
	 * Distinct integer codes for the payment channels; interface fields are implicitly static, so
	 * they are read as IPaymentManager.PAYMENT_TYPE_SMS and so on.
	 */
	final public int PAYMENT_TYPE_SMS = 1;
	final public int PAYMENT_TYPE_SCRATCH = 2;
	final public int PAYMENT_TYPE_COUPON = 3;
	final public int PAYMENT_TYPE_GOOGLE_CHECKOUT = 4;
	final public int PAYMENT_TYPE_WAP_CHARGING = 5;
	
	
	void showDefaultPayment();
	
	/**
	 * Each of these returns the manager itself, so configuration can be chained, for example
	 * setContext(a).setRecognizeCode(c).setPaymentListener(l).
	 */
	IPaymentManager setRecognizeCode(String recognizeCode);
	IPaymentManager setPaymentListener(IPaymentListener listener);
	IPaymentManager setContext(Activity activity);
	/**
	 * The boolean tells whether the request was dispatched; in PaymentManager it is false when the
	 * SMS channel is disabled in the loaded parameters.
	 */
	boolean sendSMSAchievementRAW(QplayAchievementElement achievementInfo, IQplayAchievementUserInfo infUser, IQplayAchievementListener listener);
	boolean sendSMSScoreRAW(String keyword, IQplayHighScoreUserInfo rankUserInfo, IQplayHighScoreListener listener);
	boolean sendSMSAchievementRAWQuestion(QplayAchievementElement achievementInfo, IQplayAchievementUserInfo infUser, IQplayAchievementListener listener);
	boolean sendSMSScoreRAWQuestion(String keyword, IQplayHighScoreUserInfo rankUserInfo, IQplayHighScoreListener listener);

	
	/**
	 * In PaymentManager these return false unless prepareWapCharging has created the WAP-charging
	 * helper.
	 */
	boolean sendWapAchievementRAWQuestion(QplayAchievementElement achievementInfo, IQplayAchievementUserInfo infUser, IQplayAchievementListener listener);
	boolean sendWapScoreRAWQuestion(String keyword, IQplayHighScoreUserInfo rankUserInfo, IQplayHighScoreListener listener);
	

	void onResume();
	void release();
	
	void setPreDescription(String strPre);
	
	void setSmsDescription(String strDescription);
	void setCouponDescription(String strDescription);
	void setScratchDescription(String strDescription);
	void setCardDescription(String strDescription);
	

	String getPaymentContent();
	String getPaymentContentHighscore();
	
	void buildPaymentMethodList();
	void setPaymentContent();
	void setPaymentContent(String strProductName, String strProductDescription);
	void forcePaymentContent(String strContent);
	
	void prepareSMS(String prompt);
	boolean hasWapCharging();
	int getWapValue();
	/**
	 * PaymentManager passes the int view parameters on to the scratch UI's setViewID, and keeps
	 * strDescription as the scratch description.
	 */
	void prepareScratch(int nLayoutID, ViewGroup totalViewGroup,
			int nViewIDCode, int viewIDVina, int viewIDMobi,
			int viewIDViettel, int viewIDSeriRow,
			int viewIDSeri, int viewIDDescription, String strDescription);
	void prepareCoupon(int nLayoutID, ViewGroup totalViewGroup,int nViewIDCode,
			int viewIDDescription,String prompt);
	void prepareCard(int nLayoutID, ViewGroup totalViewGroup,
			int nViewIDCode, int viewIDRadioGroup, int viewIDVina,
			int viewIDMobi, int viewIDViettel,
			int viewIDQplay, int viewIDSeriRow, int viewIDSeri,
			int viewIDDescription, int viewIDPositive, int viewIDNeutral,
			int viewIDNegative, String strDescription);
	/**
	 * In PaymentManager, nValue becomes the charging value, and nAmount and strDescription are
	 * joined with a space into the prize text.
	 */
	void prepareWapCharging(String strPrompt, int nValue, String strDescription, int nAmount);
	
	
	
	void releaseProgressDialog();

}
