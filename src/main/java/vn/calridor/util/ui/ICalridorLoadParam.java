package vn.calridor.util.ui;

import android.app.Activity;
import android.content.Intent;

import vn.calridor.util.achievement.IQplayAchievementListener;
import vn.calridor.util.achievement.QplayAchievementElement;
import vn.calridor.util.feedback.IFeedbackEvent;
import vn.calridor.util.qplaylogin.weblogin.IQplayAccountEvent;

public interface ICalridorLoadParam {

    String getAdWidgetId(); // google ad param

    String getAnalyticsID(); // google analytic param

    String getUniqueID();

    String getUserPhoneNumber();

    String getPhoneNumber();

    String getUserName(); // the user name which user typed

    String getGoogleName(); // the google name of current user

    String getVirtualName();

    int getManifestIntValue(String key);

    String getManifestValue(String key);

    String getSngId();

    String getPartnerName();

    String getPartnerKey();

    String getManifestPaymentContentHighscoreLevel1();

    String getManifestPaymentContentLevel1();

    String getManifestPaymentContentAchievementLevel1();

    String getManifestPaymentContentQplayLevel1();

    String getProductID();

    String getItemProductID();

    String getChannelID();

    /**
     * Get result of paymenContent from Qplay
     */
    String getPaymentContent();

    /**
     * This method return the define payment content in SMS syntax from Qplay
     */
    String getPaymentContentLevel1();

    /**
     * This method get the payment content add in sms syntax in order to
     * enable plus mode in sms charging
     */
    String getPaymentContentLevel2();

    /**
     * Represent the partner payment content which added to QPLAY before
     */
    String getPaymentContentQplayLevel1();

    String getPaymentContentHighscore(String qplayName, int score);

    /**
     * Get payment content by level 1 (payment via SMS support for QPLAY)
     */
    String getPaymentContentHighscoreLevel1();

    String getPaymentRefcode();

    /**
     * Get the partner sms number that tells user send score there
     */
    String getSMSNumber();

    /**
     * Get data folder that used to cache data
     */
    String getDataFolder();

    /**
     * The class launcher to detect (ads + sms)
     */
    String getAdsClassLauncher();

    boolean isNoUpdate();

    String getVersionName();

    int getVersionCode();

    String getDownloadQplayURI();

    String getManifestDownloadQplayURI();
    
    /**
     * Get the link for downloading a specify game
     */
    String getDownloadMarketURI();
    
	/**
	 * This method return the qplay download link including the refcode (partnerID)
	 */
	String getShareQplayURI();

	/**
	 * This method return the market link view to download the new game
	 */
	String getShareMarketURI();
    
    String getQstoreName();

    boolean isShowLogoPartner();

    int getPartnerLogoBkgroundColor();

    int getLauncherAdsXPosition();

    int getLauncherAdsYPosition();

    String getAdsLauncherBackground();

    int getLauncherButtonXPosition();

    int getLauncherButtonYPosition();

    String getSmsLauncherBackground();

    String getVHPreferenceClass();

    String getVHClassLauncher();

    /**
     * this api must include % and replace by value
     */
    String getVHMsgFirst();

    /**
     * this api must include % and replace by value
     */
    String getVHMsgSecond();

    int getVHMinuteFirst();

    int getVHDaySecond();

    boolean isTraceQplayName();

    boolean isTraceDeviceModelName();

    boolean isTraceYocityName();

    boolean isTraceVersionName();

    int getWapChargingHighscoreValue();

    int getWapChargingValue();

    boolean isSendAchievementBySMS();

    boolean isSendScoreBySMS();

    boolean isSendScoreByWapCharging();

    boolean isTelephonyAvailable();

    boolean canSendSMSWithoutPermission();

    boolean isPermissionAvailable(String permission);

    boolean hasSMS();

    boolean hasWapCharging();

    boolean hasCoupon();

    boolean hasScratch();

    int getQplayAdsCategory();

    String getPackageName();

    void openShareDialog(Activity activity, String title, String subject, String content);

    void openFeedbackSMSDialog(Activity activity);

    void openFeedbackHTTPDialog(Activity activity, IFeedbackEvent event);

    void openAccountDialog(Activity activity, IQplayAccountEvent event);

    String getPaymentContentAchievement(QplayAchievementElement element);

    String getPaymentContentAchievementLevel1();

    String getSMSAchievementNumber();

    /**
     * Processes the result returned to the activity for an achievement event.
     */
    void onActivityResult(Activity activity, IQplayAchievementListener achEvent, int requestCode, int resultCode, Intent data);

    /**
     * Get the sms syntace for sending highscore
     */
    String getSMSHighscoreNumber();

    /**
     * Get the sms syntace for sending feedback
     */
    String getSMSFeedbackNumber();

    void openDownloadLink(Activity activity);

    /**
     * Do some appropriate tracking here
     */
    void doSplashAnalytics();

    String getYocityPaymentContentLevel1();

    String getYocityRefCode();

    String getYocitySMSNumber();

    String getYocityName();

}
