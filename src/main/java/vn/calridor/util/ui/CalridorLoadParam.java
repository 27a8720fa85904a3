/*
 * Supplies channel-dependent parameters and actions on top of QplayLoadParam. It builds payment
 * SMS text, resolves encrypted SMS numbers, reacts to remote config with an update prompt, and
 * opens share, feedback, download and account screens. Each SMS-number getter reads a code, phrase
 * and checksum triple from the application meta-data and passes it to
 * mSecurityManifest.decryptSMSNumber. onConfigSuccess keeps the received ConfigNode in
 * mConfigNode, which the dialog button handlers read later, and sblnDenyUpdate carries the user's
 * "no" across later config callbacks. The Activity-based share uses SHARE_INTENT_REQUEST_CODE,
 * which onActivityResult matches to call onShare on core.user.achievement.
 */
package vn.calridor.util.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import java.util.List;

import vn.calridor.util.achievement.IQplayAchievementListener;
import vn.calridor.util.achievement.QplayAchievementElement;
import vn.calridor.util.core;
import vn.calridor.util.feedback.FeedbackCreating;
import vn.calridor.util.feedback.IFeedbackEvent;
import vn.calridor.util.qplaylogin.weblogin.IQplayAccountEvent;
import vn.calridor.util.qplaylogin.weblogin.QplayAccountDialog;
import vn.calridor.util.remoteconfig.ConfigClient;
import vn.calridor.util.remoteconfig.ConfigNode;
import vn.calridor.util.remoteconfig.IConfigEvent;

public class CalridorLoadParam extends QplayLoadParam implements IConfigEvent, ICalridorLoadParam{
	/**
	 * Built-in encrypted triples (code, phrase, checksum) for the default, highscore and feedback
	 * numbers. They are used only when the matching meta-data triple is incomplete, and each
	 * triple must stay together because decryptSMSNumber receives all three.
	 */
	private String ENC_NUMBER_CODE = "+RKOHmPMJTH1U8MLyZa9Anu5OT7vrdrjR6whqSmbQ8O32xy59vak7ZQYZBkzjCzOkRN5BdQgJ00=";
	private String ENC_NUMBER_PHRASE = "vdrfTpZEQrjfwDA6s2qgr6BKUNZJ3tKcMLzm5lcO6qw=";
	private String ENC_NUMBER_CODE_CHECK_SUM ="UqsKdsxttL2tCtNXWENBKxsDgjmcpQeVqN2TJwGWXvk=";	
	private String ENC_NUMBER_HIGHSCORE_CODE = "Q6jO+wqvYU9b7QdfaPNgqvNnNIzvNU+UQr15a52xTeY6+pBt83zomVLHGaNuh5iy+qx/FUB4ORg=";
	private String ENC_NUMBER_HIGHSCORE_PHRASE = "GZes7b4lZbgD1cMXSL2yJb2ohUrpj+d90JAzeyQtKg8=";
	private String ENC_NUMBER_HIGHSCORE_CODE_CHECK_SUM ="WhQazXRRcFVB7P+QlRtCFL6NWlFT5TbrsPSbXiihhlM=";
	private String ENC_NUMBER_FEEDBACK_CODE="YYptVgihhwK4w83alvi1kgHrOC1bIRuHNcESGquAsCssCH/dz5MPdWblv/2FpYiDvs/345OI324=";
	private String ENC_NUMBER_FEEDBACK_PHRASE="As34V1hP+p9ZAiRm1D2GRQGkVwVqDz8VOHeT3S9GSos=";
	private String ENC_NUMBER_FEEDBACK_CODE_CHECK_SUM="WksoFesOyMKfWpIOu5NNkq5HDKY5X+CV5Nh177QC8Vk=";	
	public CalridorLoadParam(Context context) {
		super(context);
	}	
	
	/**
	 * Builds "level1 level2[ productId:achievementId:typeId]". For example, with a blank level 1,
	 * level 2 "X", product "P" and a candidate with id 5 and type 2, the result is "NC X P:5:2".
	 */
	public String getPaymentContentAchievement(QplayAchievementElement candidate){
		String payment_content_level_1 = getPaymentContentAchievementLevel1();
        // A null, empty or whitespace-only level 1 is replaced, so the text never starts with a
        // blank field.
        if (payment_content_level_1 == null || payment_content_level_1.trim().equals(""))
                payment_content_level_1 = "NC";//Nap cuoc

        String payment_content_level_2 =getPaymentContentLevel2();

        String payment_content = payment_content_level_1 + " " 
                                + payment_content_level_2;

        // With a null candidate only the two level fields are sent, with no item suffix.
        if (candidate != null)
                payment_content = payment_content + " "
                                        + getItemProductID() + ":" + candidate.getId() + ":" + candidate.getTypeId();

        // Caps the text at 120 characters by cutting the tail, so a long suffix loses its last
        // characters first.
        if (payment_content.length() > 120)
            payment_content = payment_content.substring(0, 120);

		return payment_content;
	}
	
	/**
	 * Reads the achievement meta-data keys, but any fallback uses the ENC_NUMBER_HIGHSCORE_*
	 * triple rather than the default one.
	 */
	public String getSMSAchievementNumber(){
		 // Without application info there is no fallback at all; callers get null.
		 if (mApplicationInfo == null) return null;
         String encNumber = mApplicationInfo.metaData.getString("vn.calridor.util.param.number_achievement_code");
         String encNumberPhrase = mApplicationInfo.metaData.getString("vn.calridor.util.param.number_achievement_code_phrase");
         String encCheckSum = mApplicationInfo.metaData.getString("vn.calridor.util.param.number_achievement_code_checksum");
         // If any one of the three values is null or empty, the whole built-in triple is used, so
         // meta-data values are never mixed with built-in ones.
         if (encNumber == null || encNumber.equals("")) return mSecurityManifest.decryptSMSNumber(ENC_NUMBER_HIGHSCORE_CODE, ENC_NUMBER_HIGHSCORE_PHRASE, ENC_NUMBER_HIGHSCORE_CODE_CHECK_SUM);
         if (encNumberPhrase == null || encNumberPhrase.equals("")) return mSecurityManifest.decryptSMSNumber(ENC_NUMBER_HIGHSCORE_CODE, ENC_NUMBER_HIGHSCORE_PHRASE, ENC_NUMBER_HIGHSCORE_CODE_CHECK_SUM);
         if (encCheckSum == null || encCheckSum.equals("")) return mSecurityManifest.decryptSMSNumber(ENC_NUMBER_HIGHSCORE_CODE, ENC_NUMBER_HIGHSCORE_PHRASE, ENC_NUMBER_HIGHSCORE_CODE_CHECK_SUM);
         return mSecurityManifest.decryptSMSNumber(encNumber, encNumberPhrase, encCheckSum);
	}
	
	/**
	 * Same lookup-then-fallback scheme as getSMSNumber, with the feedback keys and the
	 * ENC_NUMBER_FEEDBACK_* triple. openFeedbackSMSDialog relies on it.
	 */
	public String getSMSFeedbackNumber(){
		 if (mApplicationInfo == null) return null;
         String encNumber = mApplicationInfo.metaData.getString("vn.calridor.util.param.number_feedback_code");
         String encNumberPhrase = mApplicationInfo.metaData.getString("vn.calridor.util.param.number_feedback_code_phrase");
         String encCheckSum = mApplicationInfo.metaData.getString("vn.calridor.util.param.number_feedback_code_checksum");
         if (encNumber == null || encNumber.equals("")) return mSecurityManifest.decryptSMSNumber(ENC_NUMBER_FEEDBACK_CODE, ENC_NUMBER_FEEDBACK_PHRASE, ENC_NUMBER_FEEDBACK_CODE_CHECK_SUM);
         if (encNumberPhrase == null || encNumberPhrase.equals("")) return mSecurityManifest.decryptSMSNumber(ENC_NUMBER_FEEDBACK_CODE, ENC_NUMBER_FEEDBACK_PHRASE, ENC_NUMBER_FEEDBACK_CODE_CHECK_SUM);
         if (encCheckSum == null || encCheckSum.equals("")) return mSecurityManifest.decryptSMSNumber(ENC_NUMBER_FEEDBACK_CODE, ENC_NUMBER_FEEDBACK_PHRASE, ENC_NUMBER_FEEDBACK_CODE_CHECK_SUM);
         return mSecurityManifest.decryptSMSNumber(encNumber, encNumberPhrase, encCheckSum);
	}
	
	/**
	 * Highscore keys, falling back to the ENC_NUMBER_HIGHSCORE_* triple.
	 */
	public String getSMSHighscoreNumber(){
		 if (mApplicationInfo == null) return null;
         String encNumber = mApplicationInfo.metaData.getString("vn.calridor.util.param.number_highscore_code");
         String encNumberPhrase = mApplicationInfo.metaData.getString("vn.calridor.util.param.number_highscore_code_phrase");
         String encCheckSum = mApplicationInfo.metaData.getString("vn.calridor.util.param.number_highscore_code_checksum");
         if (encNumber == null || encNumber.equals("")) return mSecurityManifest.decryptSMSNumber(ENC_NUMBER_HIGHSCORE_CODE, ENC_NUMBER_HIGHSCORE_PHRASE, ENC_NUMBER_HIGHSCORE_CODE_CHECK_SUM);
         if (encNumberPhrase == null || encNumberPhrase.equals("")) return mSecurityManifest.decryptSMSNumber(ENC_NUMBER_HIGHSCORE_CODE, ENC_NUMBER_HIGHSCORE_PHRASE, ENC_NUMBER_HIGHSCORE_CODE_CHECK_SUM);
         if (encCheckSum == null || encCheckSum.equals("")) return mSecurityManifest.decryptSMSNumber(ENC_NUMBER_HIGHSCORE_CODE, ENC_NUMBER_HIGHSCORE_PHRASE, ENC_NUMBER_HIGHSCORE_CODE_CHECK_SUM);
         return mSecurityManifest.decryptSMSNumber(encNumber, encNumberPhrase, encCheckSum);
	}
	
	/**
	 * Default number: the number_code meta-data triple, or ENC_NUMBER_* when any part is missing.
	 */
	public String getSMSNumber(){
		 if (mApplicationInfo == null) return null;
         String encNumber = mApplicationInfo.metaData.getString("vn.calridor.util.param.number_code");
         String encNumberPhrase = mApplicationInfo.metaData.getString("vn.calridor.util.param.number_code_phrase");
         String encCheckSum = mApplicationInfo.metaData.getString("vn.calridor.util.param.number_code_checksum");
         if (encNumber == null || encNumber.equals("")) return mSecurityManifest.decryptSMSNumber(ENC_NUMBER_CODE, ENC_NUMBER_PHRASE, ENC_NUMBER_CODE_CHECK_SUM);
         if (encNumberPhrase == null || encNumberPhrase.equals("")) return mSecurityManifest.decryptSMSNumber(ENC_NUMBER_CODE, ENC_NUMBER_PHRASE, ENC_NUMBER_CODE_CHECK_SUM);
         if (encCheckSum == null || encCheckSum.equals("")) return mSecurityManifest.decryptSMSNumber(ENC_NUMBER_CODE, ENC_NUMBER_PHRASE, ENC_NUMBER_CODE_CHECK_SUM);
         return mSecurityManifest.decryptSMSNumber(encNumber, encNumberPhrase, encCheckSum);
	}
	
	/**
	 * Unlike the other getters, this one has no built-in fallback. It returns a number only when
	 * all three yo_number_code values are non-empty, and null otherwise.
	 */
	public String getYocitySMSNumber(){
		 if (mApplicationInfo != null) {
             String encNumber = mApplicationInfo.metaData.getString("vn.calridor.util.param.yo_number_code");
             String encNumberPhrase = mApplicationInfo.metaData.getString("vn.calridor.util.param.yo_number_code_phrase");
             String encCheckSum = mApplicationInfo.metaData.getString("vn.calridor.util.param.yo_number_code_checksum");
             if (encNumber != null && !encNumber.equals("") && encNumberPhrase != null && !encNumberPhrase.equals("") && encCheckSum != null && !encCheckSum.equals("")) return mSecurityManifest.decryptSMSNumber(encNumber, encNumberPhrase, encCheckSum);
         }
		 return null;
	}

	/**
	 * Only SHARE_INTENT_REQUEST_CODE is handled. resultCode and data are ignored, so onShare runs
	 * whenever the share chooser returns, whether or not anything was sent.
	 */
	public void onActivityResult(Activity activity, IQplayAchievementListener achievementListener, int requestCode, int resultCode, Intent data){
		switch(requestCode){
		case SHARE_INTENT_REQUEST_CODE:
			core.user.achievement.setContext(activity).setListener(achievementListener).onShare();
			break;
		}
	}
	
	public void onConfigFailure(ConfigClient client, ConfigNode result, String os) {
	}
	public void onConfigSuccess(ConfigClient client, ConfigNode result, String os) {
		// Stored even when null, so the button handlers below always read the latest node.
		mConfigNode = result;
		if (mConfigNode != null){
			// isNoUpdate stops the prompt before the version is compared.
			if (isNoUpdate()) return;
			// Prompts only when the configured minimum is newer. For example, mintVersionCode 12
			// against a local 10 shows the dialog; 10 against 10 does not.
			if (mConfigNode.mintVersionCode > getVersionCode()){
				// Once "no" was chosen on an optional update, later successful config callbacks
				// skip the prompt until OK clears the flag.
				if (sblnDenyUpdate) return;
				AlertDialog.Builder dbrMainBuilder = new AlertDialog.Builder(mCtx);
				dbrMainBuilder.setMessage("Đã có phiên bản mới! Bạn hãy cập nhật để sử dụng được nhiều tính năng hơn!");
			
				dbrMainBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						String uri = null;
						String channelID = getChannelID();
						// The link comes from the channel. Any channel other than these two leaves
						// uri null, so OK just closes the dialog.
						if (IMPLEMENT_ANDROID_MARKET.equals(channelID)) uri = mConfigNode.mstrAndroidMarketLink;
						else if (IMPLEMENT_QPLAY_VN.equals(channelID)) uri = mConfigNode.mstrQplayLink;
						if (uri != null) {
							sblnDenyUpdate = false;
							if (uri != null){								
								try{
									Intent mainIntent = new Intent(Intent.ACTION_VIEW);
									mainIntent.setData(Uri.parse(uri));											
									// NEW_TASK is needed because mCtx is a plain Context, and
									// starting an activity from a non-Activity context requires
									// it.
									mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									mCtx.startActivity(mainIntent);
								}
								catch(Exception ex){
									// If opening the market link fails, for example when no app
									// can handle it, the mstrQplayLink URL is tried instead when
									// one is configured.
									if (mConfigNode.mstrQplayLink != null){
										Intent mainIntent = new Intent(Intent.ACTION_VIEW);
										mainIntent.setData(Uri.parse(mConfigNode.mstrQplayLink));											
										mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										mCtx.startActivity(mainIntent);
									}
								}								
							}
						}						
					}
				});
		
				// A forced update gets no "no" button and cannot be cancelled, so OK is the only
				// way to close it.
				if (!mConfigNode.isUpdateForce){
					dbrMainBuilder.setNegativeButton("Không", new DialogInterface.OnClickListener() {		
						public void onClick(DialogInterface dialog, int which) {
							if (mConfigNode.isUpdateForce) sblnDenyUpdate = false;
							else sblnDenyUpdate = true;
						}
					});
				}
				else dbrMainBuilder.setCancelable(false);
				// show() can throw when mCtx cannot host a window. The exception is swallowed so
				// config handling does not crash.
				try{
		 	        dbrMainBuilder.show();          
				}
				catch(Exception ex){}
			}
		}
	}

	public void openAccountDialog(Activity activity, IQplayAccountEvent accountEventListener) {
		QplayAccountDialog qplayAccountFrom = new QplayAccountDialog(activity, accountEventListener);
    	qplayAccountFrom.show();
	}

	/**
	 * Opens the store link for the channel. Every path ends at getDownloadQplayURI when the
	 * channel-specific target is unavailable.
	 */
	public void openDownloadLink(Activity activity) {
		String channelID = getChannelID();
		if (channelID.equals(IMPLEMENT_ANDROID_MARKET)){
			try{
				Intent mainIntent = new Intent(Intent.ACTION_VIEW);
				mainIntent.setData(Uri.parse(getDownloadMarketURI()));											
				activity.startActivity(mainIntent);
			}
			catch(Exception ex){
				Intent mainIntent = new Intent(Intent.ACTION_VIEW);
				mainIntent.setData(Uri.parse(getDownloadQplayURI()));											
				activity.startActivity(mainIntent);
			}
		}
		else if (channelID.equals(IMPLEMENT_QSTORE)){
			// Scans the installed packages for the store app and launches it directly if it is
			// present.
			List<PackageInfo> apps = mCtx.getPackageManager().getInstalledPackages(0);
			for(int i=0;i<apps.size();i++){
				PackageInfo p = apps.get(i);
				if ("vn.calridor.app.qstore".equals(p.packageName)){
					activity.startActivity(mCtx.getPackageManager().getLaunchIntentForPackage("vn.calridor.app.qstore"));
					return;
				}
			}
			// The store app is not installed, so the download page opens instead.
			Intent mainIntent = new Intent(Intent.ACTION_VIEW);
			mainIntent.setData(Uri.parse(getDownloadQplayURI()));											
			activity.startActivity(mainIntent);
		}
		else{
			Intent mainIntent = new Intent(Intent.ACTION_VIEW);
			mainIntent.setData(Uri.parse(getDownloadQplayURI()));											
			activity.startActivity(mainIntent);
		}
	}

	public void openFeedbackHTTPDialog(Activity activity, IFeedbackEvent feedbackListener) {
		FeedbackCreating fbqFeedbackCreating = new FeedbackCreating(activity, feedbackListener);
		// The five strings are, in order, the prompt, the waiting text, the send and cancel
		// labels, and the title passed to FeedbackCreating.
		fbqFeedbackCreating.showFeedbackQuestion("Mời bạn để lại góp ý:", "Vui lòng đợi...", "Gửi", "Hủy", "Góp ý");
	}

	public void openFeedbackSMSDialog(Activity activity) {
		Intent smsIntent = new Intent( Intent.ACTION_SENDTO);
		smsIntent.addCategory(Intent.CATEGORY_DEFAULT);
		smsIntent.setType("vnd.android-dir/mms-sms");
		// The recipient is the decrypted feedback number; if getSMSFeedbackNumber returns null,
		// the URI becomes "sms:null".
		smsIntent.setData(Uri.parse("sms:" + getSMSFeedbackNumber()));
		// Prefilled body is "TB " plus level 2 and a colon. For example, level 2 "X" gives "TB
		// X:", with the user's text typed after it.
		smsIntent.putExtra("sms_body", "TB " + getPaymentContentLevel2() + ":");
		// setFlags replaces any flags set earlier instead of adding to them.
		smsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(smsIntent);
	}

	public void openShareDialog(Activity activity, String title, String subject, String content) {
		String channelID = getChannelID();
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(Intent.EXTRA_TITLE, title);
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
		// Appends the store link for the channel to the shared text: the market URI for
		// IMPLEMENT_ANDROID_MARKET, otherwise the getShareQplayURI link.
		if (channelID.equals(IMPLEMENT_ANDROID_MARKET))
			shareIntent.putExtra(Intent.EXTRA_TEXT, content + " " + getShareMarketURI());
		else
			shareIntent.putExtra(Intent.EXTRA_TEXT, content + " " + getShareQplayURI());	
		// Started for a result so that onActivityResult can credit the share achievement.
		activity.startActivityForResult(shareIntent, SHARE_INTENT_REQUEST_CODE);
	}
	
	/**
	 * Variant without an Activity. It starts the share through mCtx without a request code, so no
	 * achievement is triggered.
	 */
	public void openShareDialog(String title, String subject, String content) {
		String channelID = getChannelID();
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(Intent.EXTRA_TITLE, title);
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
		if (channelID.equals(IMPLEMENT_ANDROID_MARKET))
			shareIntent.putExtra(Intent.EXTRA_TEXT, content + " " + getShareMarketURI());
		else
			shareIntent.putExtra(Intent.EXTRA_TEXT, content + " " + getShareQplayURI());	
		mCtx.startActivity(shareIntent);
	}

}
