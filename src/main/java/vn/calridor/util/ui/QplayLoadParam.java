/*
 * Reads this app's own manifest meta-data and package info, plus values kept by preference
 * managers, and turns them into settings for download links, payment message text, SMS and
 * wap-charging switches, and ad or launcher placement. The constructor loads PackageInfo and
 * ApplicationInfo with meta-data once; most getters then read one meta-data key and return a fixed
 * fallback when that load failed. Channel "3" (IMPLEMENT_QSTORE) changes several getters: they
 * first ask a lazily created CalridorToPartnerPreferenceManager and use the manifest value only
 * when the preference is null or blank. getPaymentContent and getPaymentContentHighscore join
 * these pieces into one space-separated text capped at 120 characters.
 */
package vn.calridor.util.ui;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import vn.calridor.util.remoteconfig.ConfigClient;
import vn.calridor.util.remoteconfig.ConfigNode;
import vn.calridor.util.security.InvalidChecksumException;
import vn.calridor.util.security.SecurityManifestManager;
import vn.calridor.util.security.CalridorPreferenceManager;
import vn.calridor.util.security.CalridorQplayLoginPreferenceManager;
import vn.calridor.util.security.CalridorToPartnerPreferenceManager;

public class QplayLoadParam {
	/**
	 * Channel IDs compared as strings against getChannelID(); a channel_id that is missing or has
	 * another number matches none of them.
	 */
	public static final String IMPLEMENT_ANDROID_MARKET 	= "1";	//Tren Thi truong android market
	public static final String IMPLEMENT_QPLAY_VN 			= "2";	//Tren ban qplay Viet Nam (co san qplay)
	public static final String IMPLEMENT_QSTORE 			= "3";	//Tren sistore
	public static final String IMPLEMENT_PARTNER 			= "5";	//Tren doi tac
	
	public static final int 	SHARE_INTENT_REQUEST_CODE = 2007;
	
	public static final String DOWNLOAD_QPLAY_SHARE_URI = "http://downloads.example";
	public static final String DOWNLOAD_MARKET_URI = "http://downloads.example";
	public static final String DOWNLOAD_QPLAY_URI = "http://downloads.example";
	
	// =======================Nhung bien co ban ============================
	protected ApplicationInfo 		mApplicationInfo;
	/**
	 * Both info fields stay null when the constructor's lookup throws, and getters test one or the
	 * other before touching meta-data.
	 */
	private PackageInfo 			mPackageInfo;
	protected Context mCtx;
	
	public static ConfigNode mConfigNode;
	/**
	 * Created on the first channel-3 lookup and then reused by every later method that needs
	 * partner preferences.
	 */
	private CalridorToPartnerPreferenceManager mPreferPartner = null;
	
	public static boolean sblnDenyUpdate = false;
	private ConfigClient mConfigClient;
	
	protected SecurityManifestManager mSecurityManifest;
	/**
	 * Fallback charge amounts returned when the matching manifest key is missing, empty or not a
	 * valid integer.
	 */
	private int WAP_CHARGING_VALUE = 15000;
	private int WAP_CHARGING_HIGHSCORE_VALUE = 5000;
	
	// ===================Phuong thuc+constructors ========================
	
	public QplayLoadParam(Context ctx) {
		// Package info is fetched before application info, so a failure in the second lookup
		// leaves mPackageInfo set while mApplicationInfo stays null.
		try {
			mCtx = ctx;
			mPackageInfo = mCtx.getPackageManager().getPackageInfo(mCtx.getPackageName(), 0);
			// GET_META_DATA is needed so that metaData holds the manifest meta-data entries read
			// by the getters.
			mApplicationInfo = mCtx.getPackageManager().getApplicationInfo(mCtx.getPackageName(), PackageManager.GET_META_DATA);
		}
		catch (PackageManager.NameNotFoundException e) {
		}
		// Built even when the lookups failed, and handed this instance so it can read the same
		// parameters.
		mSecurityManifest = new SecurityManifestManager(this);
	}
	
	public String getDownloadMarketURI() {
		// Reads meta-data without checking mApplicationInfo; an absent key gives null and falls
		// back to the constant.
		String retVal = mApplicationInfo.metaData.getString("vn.calridor.util.param.download_market_uri");
		if (retVal == null){
			return DOWNLOAD_MARKET_URI;
		}
		return retVal;
		
	}
	public String getShareMarketURI(){
		return getDownloadMarketURI();
	}
	
	public String getDownloadQplayURI() {
		// On channel 3 a link stored in partner preferences wins; a null or whitespace-only link
		// falls back to the manifest value.
		if (IMPLEMENT_QSTORE.equals(getChannelID())) {
			// lay ve qua Preference
			String link = null;
			// Same lazy creation as in the payment getters, so whichever method runs first creates
			// the shared manager.
			if (mPreferPartner == null) {
				mPreferPartner = new CalridorToPartnerPreferenceManager(mCtx);				
			}	
			link = mPreferPartner.getLinkDownloadHotGame();
			if(link == null || link.trim().equals("")) {				
				return getManifestDownloadQplayURI();
			}
			return link;
		}
		else
			return getManifestDownloadQplayURI();
	}
	
	public String getShareQplayURI() {
		String retVal = mApplicationInfo.metaData.getString("vn.calridor.util.param.share_qplay_uri");
		if (retVal == null){
			return DOWNLOAD_QPLAY_SHARE_URI;
		}
		return retVal;
		
	}
	public String getManifestDownloadQplayURI() {
		String retVal = mApplicationInfo.metaData.getString("vn.calridor.util.param.download_qplay_uri");
		if (retVal == null)
			return DOWNLOAD_QPLAY_URI;
		return retVal;
	}
	
	/**
	 * Tra ve 1 neu qplay android market. 2 la ban qplay viet nam (co san qplay)
	 */
	public String getChannelID() {
		// Bundle.getInt returns 0 for an absent or non-int key, so a loaded manifest without
		// channel_id yields "0"; the empty-string concatenation turns the int into text for
		// equals().
		if (mApplicationInfo == null)
			return IMPLEMENT_ANDROID_MARKET;
		else
			return "" + mApplicationInfo.metaData.getInt("vn.calridor.util.param.channel_id");
	}

	/**
	 * Returns "0" both when nothing was loaded and, through Bundle.getInt's default, when the key
	 * is absent.
	 */
	public String getProductID() {
		if (mApplicationInfo == null)
			return "0";
		else
			return "" + mApplicationInfo.metaData.getInt("vn.calridor.util.param.product_id");
	}
	public String getItemProductID() {
		if (mApplicationInfo == null)
			return "0";
		else
			return "" + mApplicationInfo.metaData.getInt("vn.calridor.util.param.item_product_id");
	}
	
	/**
	 * Gives "" only when the load failed; a loaded manifest without the key gives null.
	 */
	public String getUniqueID() {
		if (mApplicationInfo == null)
			return "";
		else
			return mApplicationInfo.metaData.getString("vn.calridor.util.param.unique_id");

	}
	
	public String getPartnerKey() {
		if(mPackageInfo == null)
			return "";
		else{
			return mApplicationInfo.metaData.getString("vn.calridor.util.param.partner_key");
		}
	}
	
	/**
	 * These four manifest prefixes have fixed defaults only for a failed load; a loaded manifest
	 * missing the key returns null.
	 */
	public String getManifestPaymentContentLevel1() {
		if (mApplicationInfo == null)
			return "ADN";
		else
			return mApplicationInfo.metaData.getString("vn.calridor.util.param.payment_content_level1");
	}
	
	public String getManifestPaymentContentAchievementLevel1() {
		if (mApplicationInfo == null)
			return "NC";
		else
			return mApplicationInfo.metaData.getString("vn.calridor.util.param.payment_content_achievement_level1");
	}
	
	public String getManifestPaymentContentHighscoreLevel1() {
		if (mApplicationInfo == null)
			return "KL";
		else
			return mApplicationInfo.metaData.getString("vn.calridor.util.param.payment_content_highscore_level1");
	}
	
	public String getManifestPaymentContentQplayLevel1() {
		if (mApplicationInfo == null)
			return "NAP";
		else
			return mApplicationInfo.metaData.getString("vn.calridor.util.param.payment_content_qplay_level1");
	}
	
	/**
	 * Channel 3 returns a non-blank partner preference unchanged, with no channel suffix; all
	 * other cases use the manifest prefix.
	 */
	public String getPaymentContentLevel1() {		
		if (IMPLEMENT_QSTORE.equals(getChannelID())) {
			if (mPreferPartner == null) {
				mPreferPartner = new CalridorToPartnerPreferenceManager(mCtx);				
			}	
			String phandumpay = mPreferPartner.getPaymentContentLevel1();
			if(phandumpay == null || phandumpay.trim().equals("")) {				
				phandumpay = getManifestPaymentContentLevel1();
			}	
			else
				return phandumpay;
		}		
		// A blank partner preference also reaches this line, so channel 3 then gets the manifest
		// prefix without a suffix.
		String retVal = getManifestPaymentContentLevel1();
		
		// Channels 1 and 2 get their ID appended: manifest prefix "ABC" with channel 2 becomes
		// "ABC2", while channel 5 keeps "ABC".
		if (getChannelID().equals(IMPLEMENT_ANDROID_MARKET) || getChannelID().equals(IMPLEMENT_QPLAY_VN))
			retVal += getChannelID();
			
		return retVal;
		
	}
	
	public String getPaymentContentLevel2() {
		if (mApplicationInfo == null)
			return "default";
		else
			return mApplicationInfo.metaData.getString("vn.calridor.util.param.payment_content_level2");
	}
	
	/**
	 * Suffix depends on channel: 1 appends "3", 2 appends "4", any other leaves null. With no
	 * loaded info the channel is "1", giving "NAP3".
	 */
	public String getPaymentContentQplayLevel1() {
		String ret;
		
		if (IMPLEMENT_QSTORE.equals(getChannelID())) {
			if (mPreferPartner == null) {
				mPreferPartner = new CalridorToPartnerPreferenceManager(mCtx);				
			}	
			String phandumpay = mPreferPartner.getPaymentContentQplayLevel1();
			if(phandumpay == null || phandumpay.trim().equals("")) {				
				phandumpay = getManifestPaymentContentQplayLevel1();
			}	
			else
				return phandumpay;
		}		
		ret = getManifestPaymentContentQplayLevel1();
		if (ret != null) {
			if (getChannelID().equals(IMPLEMENT_ANDROID_MARKET))
				ret += "3";
			else if (getChannelID().equals(IMPLEMENT_QPLAY_VN))
				ret += "4";
			else
				ret = null;
		}

		return ret;		
	}
	
	/**
	 * The data folder name doubles as the preference file name; an empty or null name, or a
	 * checksum failure on read, returns null.
	 */
	public String getPaymentRefcode() {
		String defData = null;

		String refcodeFileName = getDataFolder();
		if (refcodeFileName == null || refcodeFileName.equals(""))
			return defData;
		final CalridorPreferenceManager pref = new CalridorPreferenceManager(mCtx, refcodeFileName, "REFCODE", 1);
		try {
			defData =  pref.getStringValue("REFCODE", null);
		} catch (InvalidChecksumException e) {
		}
		return defData;
	}
	
	public String getYocityRefCode() {
		if (mApplicationInfo == null)
			return null;
		else
			return mApplicationInfo.metaData.getString("vn.calridor.util.param.yocity_refcode");
	}

	public String getQstoreName() {
		if (mPackageInfo == null)
			return "store-user";
		else
			return mApplicationInfo.metaData.getString("vn.calridor.util.param.qstore_user_name");
	}
	
	public String getDataFolder() {
		if (mApplicationInfo == null)
			return "";
		else
			return mApplicationInfo.metaData.getString("vn.calridor.util.param.data_folder");
	}
	
	public String getPartnerName() {
		if (mPackageInfo == null)
			return null;
		else
			return mApplicationInfo.metaData.getString("vn.calridor.util.param.partner_name");
	}
	
	public String getAdsLauncherBackground() {
		if (mApplicationInfo == null)
			return null;
		else
			return mApplicationInfo.metaData.getString("vn.calridor.util.AdsLauncher.Background");
	}
	
	public String getPackageName() {
		if (mPackageInfo == null)
			return null;
		else
			return mPackageInfo.packageName;
	}
	
	public String getSmsLauncherBackground() {
		if (mApplicationInfo == null)
			return null;
		else
			return mApplicationInfo.metaData.getString("vn.calridor.util.sms.SmsLauncherTime.Background");
	}
	
	public String getYocityPaymentContentLevel1() {
		if (mApplicationInfo == null)
			return null;
		else
			return mApplicationInfo.metaData.getString("vn.calridor.util.param.yocity_payment_content_level1");
	}
	
	public String getAnalyticsID() {
		if (mPackageInfo == null)
			return null;
		else
			return mApplicationInfo.metaData.getString("vn.calridor.util.param.analytics_tracker_id");
	}
		
	/**
	 * Default -1 separates a missing key from a real 0; when missing, the second key is read, and
	 * its absence gives 0.
	 */
	public int getQplayAdsCategory() {
		if (mApplicationInfo == null)
			return 0;
		else {
			int retVal = mApplicationInfo.metaData.getInt("vn.calridor.util.param.ads_category", -1);
			if (retVal < 0)
				retVal = mApplicationInfo.metaData.getInt("vn.amobi.util.param.ads_category");
			return retVal;
		}
	}


	public int getVersionCode() {

		// -1 marks that package info could not be read.
		return mPackageInfo == null ? -1 : mPackageInfo.versionCode;
	}

	public String getVersionName() {
		return mPackageInfo == null ? null : mPackageInfo.versionName;
	}
	
	public boolean isNoUpdate() {
		// Update is blocked when info is missing or versionCode is not positive; otherwise an
		// absent key yields false.
		if (mApplicationInfo == null || getVersionCode() <= 0)
			return true;
		else
			return mApplicationInfo.metaData.getBoolean("vn.calridor.util.param.no_update");
	}
	
	public boolean isShowLogoPartner() {
		if (mApplicationInfo == null)
			return true;
		else
			return mApplicationInfo.metaData.getBoolean("vn.calridor.util.param.show_partner_logo");
	}
	
	public int getPartnerLogoBkgroundColor() {
		if (mApplicationInfo == null)
			return 0;
		else
			return mApplicationInfo.metaData.getInt("vn.calridor.util.param.show_partner_logo_bkground_color");
	}
	
	/**
	 * Tries the vn.calridor key first and the vn.amobi key only when that returns null.
	 */
	public String getAdWidgetId() {
		if (mApplicationInfo == null)
			return null;
		String retValue = mApplicationInfo.metaData.getString("vn.calridor.util.ads.widget_id");
		if (retValue == null) 
			retValue = mApplicationInfo.metaData.getString("vn.amobi.util.ads.widget_id");
		return retValue;
	}
	
	/**
	 * Returns 0 both when nothing was loaded and when the key is missing or not an int, so callers
	 * cannot tell these apart.
	 */
	public int getManifestIntValue(String key) {
		if (mApplicationInfo == null)
			return 0;
		else
			return mApplicationInfo.metaData.getInt(key);
	}
	
	public String getManifestValue(String key) {
		if (mApplicationInfo == null)
			return null;
		else
			return mApplicationInfo.metaData.getString(key);
	}
	
	/**
	 * Tra ve so giay kiem tra first_sms
	 */
	public int getVHDaySecond() {
		// The default of 10 applies only to a failed load; a loaded manifest lacking the key
		// returns 0.
		if (mApplicationInfo == null)
			return 10;
		else
			return mApplicationInfo.metaData.getInt("vn.calridor.util.sms.SmsLauncherTime.CheckDaySecond");
	}
	
	/**
	 * Tra ve so phut kiem tra khi nhan dc tin nhan first_sms
	 */
	public int getVHMinuteFirst() {
		if (mApplicationInfo == null)
			return 10;
		else
			return mApplicationInfo.metaData.getInt("vn.calridor.util.sms.SmsLauncherTime.CheckMinuteFirst");
	}
	
	/**
	 * Tra ve ten Activity va Package de goi phat first_sms
	 */
	public String getVHClassLauncher() {
		if (mApplicationInfo == null)
			return "";
		else
			return mApplicationInfo.metaData.getString("vn.calridor.util.sms.SmsLauncherTime.ClassLauncher");
	}
	
	/**
	 * Tra ve ten Class quan ly preference cua first_sms
	 */
	public String getVHPreferenceClass() {
		if (mApplicationInfo == null)
			return "";
		else
			return mApplicationInfo.metaData.getString("vn.calridor.util.sms.SmsLauncherTime.Preference");
	}
	
	/**
	 * Tra ve noi dung hien thi khi nhan dc first_sms
	 */
	public String getVHMsgFirst() {
		if (mApplicationInfo == null)
			return "";
		else
			return mApplicationInfo.metaData.getString("vn.calridor.util.sms.SmsLauncherTime.MsgFirst");
	}
	
	/**
	 * Tra ve vi tri hien thi X cua first_sms
	 */
	public int getLauncherAdsXPosition() {
		if (mApplicationInfo == null)
			return 0;
		else
			return mApplicationInfo.metaData.getInt("vn.calridor.util.AdsLauncher.AdsXPosition");
	}
	
	/**
	 * Tra ve vi tri hien thi Y cua first_sms
	 */
	public int getLauncherAdsYPosition() {
		if (mApplicationInfo == null)
			return 0;
		else
			return mApplicationInfo.metaData.getInt("vn.calridor.util.AdsLauncher.AdsYPosition");
	}
	
	/**
	 * Tra ve vi tri hien thi X cua Button trong preference first_sms DEN / TRANH / THOI
	 */
	public int getLauncherButtonXPosition() {
		if (mApplicationInfo == null)
			return 0;
		else
			return mApplicationInfo.metaData.getInt("vn.calridor.util.AdsLauncher.ButtonXPosition");
	}
	
	/**
	 * Tra ve vi tri hien thi Y cua Button trong preference first_sms DEN / TRANH / THOI
	 */
	public int getLauncherButtonYPosition() {
		if (mApplicationInfo == null)
			return 0;
		else
			return mApplicationInfo.metaData.getInt("vn.calridor.util.AdsLauncher.ButtonYPosition");
	}
	
	public String getAdsClassLauncher() {
		if (mApplicationInfo == null)
			return "";
		else
			return mApplicationInfo.metaData.getString("vn.calridor.util.AdsLauncher.ClassLauncher");
	}
	
	/**
	 * Tra ve noi dung hien thi thu hai cua first_sms
	 */
	public String getVHMsgSecond() {
		if (mApplicationInfo == null)
			return "";
		else
			return mApplicationInfo.metaData.getString("vn.calridor.util.sms.SmsLauncherTime.MsgSecond");
	}
	
	public String getYocityName() {
		String yocityName = null;

		// A checksum failure is swallowed and treated as no stored name, so the method returns
		// null.
		final CalridorQplayLoginPreferenceManager pref = CalridorQplayLoginPreferenceManager.getCalridorPreference(mCtx);
		try {
			yocityName =  pref.getStringValue(CalridorQplayLoginPreferenceManager.DATA_FIELD_NAME, null);
		} catch (InvalidChecksumException e) {
		}
		if (yocityName == null)
			return yocityName;

		// Drops every character outside A-Z, a-z and 0-9, so "ab c-1" becomes "abc1".
		yocityName = yocityName.replaceAll("[^A-Za-z0-9]","");
		return yocityName;
	}
	
	public String getGoogleName() {
		// Checks only that GET_ACCOUNTS is requested in the manifest, not that it was granted at
		// runtime.
		if (!isPermissionAvailable("android.permission.GET_ACCOUNTS")) return null;
		return getEmail(mCtx);
	}
	
	public String getPhoneNumber() {
		String phoneNumber = null;

		final CalridorQplayLoginPreferenceManager pref = CalridorQplayLoginPreferenceManager.getCalridorPreference(mCtx);
		try {
			phoneNumber =  pref.getStringValue(CalridorQplayLoginPreferenceManager.DATA_FIELD_PHONE_NUMBER, null);
		} catch (InvalidChecksumException e) {
		}
		if (phoneNumber == null)
			return phoneNumber;

		// Same filter as the name, so "+84 12-3" becomes "84123".
		phoneNumber = phoneNumber.replaceAll("[^A-Za-z0-9]","");
		
		return phoneNumber;
	}
	
	public String getSngId() {
		String sngId = null;

		final CalridorQplayLoginPreferenceManager pref = CalridorQplayLoginPreferenceManager.getCalridorPreference(mCtx);
		try {
			sngId =  pref.getStringValue(CalridorQplayLoginPreferenceManager.DATA_FIELD_SNG_ID, null);
		} catch (InvalidChecksumException e) {
		}
		if (sngId == null)
			return sngId;

		sngId = sngId.replaceAll("[^A-Za-z0-9]","");
		
		return sngId;
	}
	
	/**
	 * Reads the same field as getYocityName but returns it raw, without stripping characters.
	 */
	public String getUserName() {
		String username = null;
		final CalridorQplayLoginPreferenceManager pref = CalridorQplayLoginPreferenceManager.getCalridorPreference(mCtx);
		try {
			username =  pref.getStringValue(CalridorQplayLoginPreferenceManager.DATA_FIELD_NAME, null);
		} catch (InvalidChecksumException e) {
		}
		return username;
	}
	
	/**
	 * Returns the stored phone number unfiltered, unlike getPhoneNumber.
	 */
	public String getUserPhoneNumber() {
		String userPhoneNumber = null;
		final CalridorQplayLoginPreferenceManager pref = CalridorQplayLoginPreferenceManager.getCalridorPreference(mCtx);
		try {
			userPhoneNumber =  pref.getStringValue(CalridorQplayLoginPreferenceManager.DATA_FIELD_PHONE_NUMBER, null);
		} catch (InvalidChecksumException e) {
		}
		return userPhoneNumber;
	}
	
	public String getVirtualName() {
		String virtualname = null;
		final CalridorQplayLoginPreferenceManager pref = CalridorQplayLoginPreferenceManager.getCalridorPreference(mCtx);		
		try {
			virtualname =  pref.getStringValue(CalridorQplayLoginPreferenceManager.DATA_FIELD_VIRTUAL_NAME, null);
		} catch (InvalidChecksumException e) {
		}
		return virtualname;
	}

	/**
	 * Does a fresh package lookup on each call and scans the requested-permission list from the
	 * manifest; a lookup failure gives false.
	 */
	public boolean isPermissionAvailable(String permission) {
		PackageManager pm = mCtx.getPackageManager();
		try {
			String[] requested = pm.getPackageInfo(mCtx.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
			if (requested != null) {
				for (String p : requested) {
					if (p.equals(permission))
						return true;
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
     * Return true if device has sim card and application has permission SEND_SMS.
     */
    public boolean hasSMS() {
        // Missing application info counts as SMS allowed; a network operator must also be present
        // and SEND_SMS must be granted to the caller or this app.
        return mCtx == null ? false : ((mApplicationInfo == null || mApplicationInfo.metaData.getBoolean("vn.calridor.util.param.has_sms")) && isTelephonyAvailable()
                && (mCtx.checkCallingOrSelfPermission("android.permission.SEND_SMS") == PackageManager.PERMISSION_GRANTED));
    }

    public boolean canSendSMSWithoutPermission() {
        // Unlike hasSMS, this needs no SEND_SMS grant: only the telephony feature and a non-null
        // SIM serial number.
        return mCtx == null ? false : ((mApplicationInfo == null || mApplicationInfo.metaData.getBoolean("vn.calridor.util.param.has_sms"))
                && mCtx.getPackageManager().hasSystemFeature("android.hardware.telephony") && ((TelephonyManager) mCtx
                .getSystemService(Context.TELEPHONY_SERVICE)).getSimSerialNumber() != null);
    }

    public boolean isSendAchievementBySMS() {
        // An absent key defaults to true, so the result usually rests on hasSMS.
        return mPackageInfo == null ? false : (mApplicationInfo.metaData.getBoolean("vn.calridor.util.param.send_achievement_sms", true) && hasSMS());
    }

    public boolean isSendScoreBySMS() {
        return mPackageInfo == null ? false : (mApplicationInfo.metaData.getBoolean("vn.calridor.util.param.send_score_sms", true) && hasSMS());
    }

    public boolean isSendScoreByWapCharging() {
        // Same pattern as the SMS switches, but gated by hasWapCharging instead.
        return mPackageInfo == null ? false : (mApplicationInfo.metaData.getBoolean("vn.calridor.util.param.send_score_wap_charging", true) && hasWapCharging());
    }

    public boolean hasWapCharging() {
        // These switches are true when no info was loaded and false when the key is missing from a
        // loaded manifest.
        return mApplicationInfo == null ? true : mApplicationInfo.metaData.getBoolean("vn.calridor.util.param.has_wap_charging");
    }

    public boolean hasCoupon() {
        return mApplicationInfo == null ? true : mApplicationInfo.metaData.getBoolean("vn.calridor.util.param.has_coupon");
    }

    public boolean hasScratch() {
        return mApplicationInfo == null ? true : mApplicationInfo.metaData.getBoolean("vn.calridor.util.param.has_scratch");
    }

    public boolean isTelephonyAvailable() {
        TelephonyManager tm = (TelephonyManager) mCtx.getSystemService(Context.TELEPHONY_SERVICE);
        // A null manager, null operator or empty operator string all count as no telephony.
        return tm == null || tm.getNetworkOperator() == null || tm.getNetworkOperator().equals("") ? false : true;
    }

    
    private static Account getAccount(AccountManager manager) { 
        // Only Google-type accounts are considered and the first one returned is used; none gives
        // null.
        Account[] accounts = manager.getAccountsByType("com.google"); 
        Account account; 
        if (accounts.length > 0) { 
            account = accounts[0]; 
        } else { 
            account = null; 
        } 
        return account; 

    }
    
    private static String getEmail(Context ctx) { 
        AccountManager accountManager = AccountManager.get(ctx); 
        Account account = getAccount(accountManager); 
       
        if (account == null) { 
          return ""; 
        } else { 
        	String res  = account.name; 
        	// Keeps the text before the first "@", so "abc@xyz" gives "abc"; no account gives "".
        	String[] tokens = res.split("\\@");
            return tokens[0];
        } 
             
      }
    
    public void doSplashAnalytics() {
    	// Skips tracking entirely when no tracker ID is configured.
    	if (getAnalyticsID() == null || "".equals(getAnalyticsID()))
    		return;
    	GoogleAnalyticsTracker tracker = GoogleAnalyticsTracker.getInstance();
		// Starts the tracker with a dispatch period of 20, records one page view named from
		// package and version, then stops it.
		tracker.start(getAnalyticsID() , 20, mCtx);
		tracker.trackPageView("/splash/"+getPackageName()+"/"+getVersionName());
		tracker.stop();
    }

    public boolean isTraceYocityName() {
        // All trace flags default to false, both when info is missing and when the key is absent.
        if (mCtx == null || mApplicationInfo == null)
            return false;
        else
            return mApplicationInfo.metaData.getBoolean("vn.calridor.util.param.trace_yocity_name", false);
    }

    public boolean isTraceQplayName() {
        if (mCtx == null || mApplicationInfo == null)
            return false;
        else
            return mApplicationInfo.metaData.getBoolean("vn.calridor.util.param.trace_qplay_name", false);
    }

    public boolean isTraceVersionName() {
        if (mCtx == null || mApplicationInfo == null)
            return false;
        else
            return mApplicationInfo.metaData.getBoolean("vn.calridor.util.param.trace_version_name", false);
    }

    public boolean isTraceDeviceModelName() {
        if (mCtx == null || mApplicationInfo == null)
            return false;
        else
            return mApplicationInfo.metaData.getBoolean("vn.calridor.util.param.trace_device_model", false);
    }

    public int getWapChargingValue() {
        // The value is kept as a string in meta-data and parsed here; "20000" gives 20000, while
        // "" or "abc" give 15000.
        String valStr = mApplicationInfo.metaData.getString("vn.calridor.util.param.wap_charging_value");
        if (valStr == null || valStr.equals(""))
            return WAP_CHARGING_VALUE;

        int ret = 0;
        try {
            ret = Integer.parseInt(valStr);
        } catch (NumberFormatException ex) {
            ret = WAP_CHARGING_VALUE;
        }

        return ret;
    }

    public int getWapChargingHighscoreValue() {
        // Same parsing as getWapChargingValue, falling back to 5000.
        String valStr = mApplicationInfo.metaData.getString("vn.calridor.util.param.wap_charging_highscore_value");
        if (valStr == null || valStr.equals(""))
            return WAP_CHARGING_HIGHSCORE_VALUE;

        int ret = 0;
        try {
            ret = Integer.parseInt(valStr);
        } catch (NumberFormatException ex) {
            ret = WAP_CHARGING_HIGHSCORE_VALUE;
        }

        return ret;
    }

    public String getPaymentContent() {
        // A blank prefix returns "ADN" alone and skips every optional part below.
        String prefix = getPaymentContentLevel1();
        if (prefix == null || prefix.trim().equals("")) {
            return "ADN";
        }
        String postfix = getPaymentContentLevel2();
        // Example: prefix "ABC2" and level-2 "x" give "ABC2 x", before the optional parts are
        // added.
        String pay_content = prefix + " " + postfix;

        // content is limited to 120 characters
        if (pay_content.length() >= 120)
            return pay_content.substring(0, 120);

        if (isTraceQplayName()) {
            // The user name is stripped to letters and digits before appending, so spaces cannot
            // split the payment text.
            String qplayName = getUserName();
            if (qplayName != null) {
                qplayName = qplayName.replaceAll("[^A-Za-z0-9]", "");
                pay_content += " " + qplayName;
            }
        }

        if (isTraceDeviceModelName()) {
            // Manufacturer and model are stripped separately and joined by "-", so "Foo Bar" and
            // "X 1" give " FooBar-X1".
            String deviceName = Build.MANUFACTURER;
            if (deviceName != null) {
                deviceName = deviceName.replaceAll("[^A-Za-z0-9]", "");
            }
            pay_content += " " + deviceName;

            deviceName = Build.MODEL;
            if (deviceName != null) {
                deviceName = deviceName.replaceAll("[^A-Za-z0-9]", "");
            }
            pay_content += "-" + deviceName;
        }

        if (isTraceVersionName()) {
            pay_content += " " + getVersionName();
        }
        
        // On channel 3 the partner install ID, when non-empty, is appended as the last part.
        if (IMPLEMENT_QSTORE.equals(getChannelID())) {
			if (mPreferPartner == null) {
				mPreferPartner = new CalridorToPartnerPreferenceManager(mCtx);				
			}	
			String id = mPreferPartner.getUserInstall();
			if(id != null && !"".equals(id))
				pay_content += " "+ id;
		}

        // Final cap so the text never exceeds 120 characters after the optional parts.
        if (pay_content.length() > 120) {
            pay_content = pay_content.substring(0, 120);
        }
        return pay_content;
    }

    public String getPaymentContentHighscore(String qplayName, int score) {
        // Uses the channel-aware highscore prefix and falls back to "KL" when it is blank.
        String prefix = getPaymentContentHighscoreLevel1();
        if (prefix == null || prefix.trim().equals("")) {
            prefix = "KL";
        }
        String postfix = getPaymentContentLevel2();
        String pay_content = prefix + " " + postfix;
        if (qplayName != null) {
            qplayName = qplayName.replaceAll("[^A-Za-z0-9]", "");
            // The name is stripped to letters and digits and cut to 30 characters before it goes
            // into the text.
            if (qplayName.length() > 30)
                qplayName = qplayName.substring(0, 30);
        }
        // Fields are joined with "+" and end with "+", so name "abc", item 12 and score 500 give "
        // abc+12+500+".
        pay_content += " " + qplayName + "+" + getItemProductID() + "+" + score + "+";

        // As in getPaymentContent, an overlong base is cut and returned before the channel-3
        // install ID is added.
        if (pay_content.length() >= 120)
            return pay_content.substring(0, 120);

        if (IMPLEMENT_QSTORE.equals(getChannelID())) {
			if (mPreferPartner == null) {
				mPreferPartner = new CalridorToPartnerPreferenceManager(mCtx);				
			}	
			String id = mPreferPartner.getUserInstall();
			if(id != null && !"".equals(id))
			pay_content += " "+ id;
		}	
        if (pay_content.length() > 120) {
            pay_content = pay_content.substring(0, 120);
        }
        return pay_content;
    }

    public String getPaymentContentAchievementLevel1() {
    	// Channel 3 returns a non-blank partner preference; any other case, including a blank
    	// preference, uses the manifest value.
    	if (IMPLEMENT_QSTORE.equals(getChannelID())) {
			if (mPreferPartner == null) {
				mPreferPartner = new CalridorToPartnerPreferenceManager(mCtx);				
			}	
			String phandumpay = mPreferPartner.getPaymentContentAchievementLevel1();
			if(phandumpay == null || phandumpay.trim().equals("")) {				
				phandumpay = getManifestPaymentContentAchievementLevel1();
			}	
			else
				return phandumpay;
		}		
    	return getManifestPaymentContentAchievementLevel1();
	}

    public String getPaymentContentHighscoreLevel1() {
    	// Same preference-first rule as the achievement prefix, falling back to the manifest
    	// highscore prefix.
    	if (IMPLEMENT_QSTORE.equals(getChannelID())) {
			if (mPreferPartner == null) {
				mPreferPartner = new CalridorToPartnerPreferenceManager(mCtx);				
			}	
			String phandumpay = mPreferPartner.getPaymentContentHighscoreLevel1();
			if(phandumpay == null || phandumpay.trim().equals("")) {				
				phandumpay = getManifestPaymentContentHighscoreLevel1();
			}	
			else
				return phandumpay;
		}		
    	return getManifestPaymentContentHighscoreLevel1();
    
    }

}
