/*
 * Keeps string, boolean and int values encrypted and checksummed, in a properties file on external
 * storage and in two SharedPreferences files. Each save makes a new phrase, encrypts it with the
 * key encrypter, re-keys the value encrypter from that phrase, and wraps, encrypts and hashes the
 * value. Reads reload the file first and use the preferences copy only when the file lacks a
 * complete entry. A checksum mismatch raises InvalidChecksumException, which the named getters
 * swallow and turn into null or false. Both encrypters are keyed from the device ID plus a partner
 * key held in a separate per-device store.
 */
package vn.calridor.util.security;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Properties;

import vn.calridor.util.ui.QplayLoadParam;

public class CalridorToPartnerPreferenceManager {
	/**
	 * Set to null when loading throws; stays null if external storage is never writable, so every
	 * file read and write is then skipped.
	 */
	private Properties mPropertiesValue;
	private File mFileData;
	
	private String mstrPackageName = null;
	
	private SHAEncrypter mSHA;
	private Encrypter		mEncrypter;
	private Encrypter		mKeyEncrypter;
	private static final String KEY_16   = "MIIBIjANBgkqhki";
	private static final String KEY_32   = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8";
	private static final String KEY_64   = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAm9mNv0Xb1qhmXCA57kZ";
	private static final String KEY_128  = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAm9mNv0Xb1qhmXCA57kZ8bJkj6/QIaiftUKnZalRQNOTpCJ3VJPsePT2G7fmPLjsfQ3V3/3iAqem3KRVEN2e";
	private static final String KEY_256  = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAm9mNv0Xb1qhmXCA57kZ8bJkj6/QIaiftUKnZalRQNOTpCJ3VJPsePT2G7fmPLjsfQ3V3/3iAqem3KRVEN2ehNmLI6Fm04fGKEI6WFenaZfl4ZZqhLslF1wCfymM3GRY6HMhrO5PjznUMJ7Q6s/LSiRU1EapAVIlaQK4QrqE2MiKnTsgImyugZ7mGg9h33ictQ/x4coSqR61c/nKT/Ce";
	private static final String KEY_DIGEST   = "04fGKEI6WFenaZfl4ZZqhLslF1wCfymM3GRY6HMhrO5PjznUMJ7Q6s/LSiRU1Ea";
	
	/**
	 * Prefix and suffix around every stored value; the reader strips exactly their lengths. For
	 * example, "abc" is stored as 15+3+31 = 49 characters, and substring(15, 49-31) gives "abc"
	 * back.
	 */
	private String mKeyFirst = KEY_16;
	private String mKeyLast = KEY_32;
	private String mName;
	private QplayLoadParam mLoadParam;
	
	private Context mContext;
	
	private String mstrPartnerKey = "";
	private CalridorPerdevicePreferenceManager mPartnerKeyManager= null;;
	public CalridorToPartnerPreferenceManager(Context context, String strPackageName, String strPartnerKey) {
		mContext = context;
		mstrPackageName = strPackageName;
		
		if(mPartnerKeyManager == null) {
			mPartnerKeyManager = new CalridorPerdevicePreferenceManager(mContext, "qstore/" +
					mstrPackageName, "REFPARTNERKEY",1);
		}

		// The key is written to the per-device store before initAlgorithm, because getUniqueID
		// reads it back from there to build the cipher key.
		mstrPartnerKey = strPartnerKey;
		mPartnerKeyManager.saveValue("KEY", mstrPartnerKey);
		
		mContext = context;
		mName = "REFPARTNERPAYMENTCONTENT";
		mLoadParam = new QplayLoadParam(context);
		initAlgorithm(getUniqueID());
		reloadProperties();
	}
	
	
	/**
	 * Uses the context's own package name and whatever partner key that per-device store already
	 * holds.
	 */
	public CalridorToPartnerPreferenceManager(Context context){
		initValue(context);	
	}
	
	
	/**
	 * Both encrypters start with the same key. mKeyEncrypter keeps it, while mEncrypter is
	 * re-keyed from a per-value phrase on every save and read.
	 */
	protected void initAlgorithm(String hashValue) {
		mEncrypter = new DESEncrypter(hashValue);
		mKeyEncrypter = new DESEncrypter(hashValue);
		mSHA	= new SHAEncrypter();
	}

	private void initValue(Context context){
		mContext = context;
		mName = "REFPARTNERPAYMENTCONTENT";
		mLoadParam = new QplayLoadParam(context);
		mstrPackageName = context.getPackageName();
		initAlgorithm(getUniqueID());
		reloadProperties();
		
	}
	
	/**
	 * Creates the directories and an empty file when missing. If creation fails it returns early
	 * and leaves mPropertiesValue as it was.
	 */
	public void reloadProperties(){
		if(hasExtarnalStorage()){
			mFileData = getExternalFile();
			if(!mFileData.exists()){
				try {
					mFileData.getParentFile().mkdirs();
					mFileData.createNewFile();
				}catch(Exception e){
					e.printStackTrace();
					return;
				}
			}
			
			if(mFileData.exists()){
				mPropertiesValue = new Properties();
				try{
					mPropertiesValue.load(new FileInputStream(mFileData));
				}catch(Exception e){
					mPropertiesValue = null;
				}
			}
		}
	}
	
	/** Device ID combined with the stored partner key **/
	private String getUniqueID() {
		// Created lazily here for the single-argument constructor, which never builds the manager
		// itself.
		if(mPartnerKeyManager == null) {
			mPartnerKeyManager = new CalridorPerdevicePreferenceManager(mContext, "qstore/" +
					mstrPackageName, "REFPARTNERKEY",1);
		}
		
		mstrPartnerKey = "";
		try {
			mstrPartnerKey = mPartnerKeyManager.getStringValue("KEY", "");
		} catch (Exception e) {
			
			mstrPartnerKey = "";
		}
		
		// A failed or empty read leaves only the device ID, so values saved under a different
		// partner key no longer verify.
		return getDeviceID() + mstrPartnerKey;
	}
	
	private boolean hasDataDir(){
		File path = Environment.getDataDirectory();
		return path.exists()  && path.canWrite();
	}
	
	private boolean hasExtarnalStorage(){
		File path = Environment.getExternalStorageDirectory();
		return path.exists() && path.canWrite();
	}
	
	private File getExternalFile() {
		return new File(Environment.getExternalStorageDirectory() + "/data/qstore/" + mstrPackageName + "/" + mName);
	}
	
	private File getDataFile() {
		return new File(Environment.getDataDirectory() + "/" +  mstrPackageName + "/" + mName + ".properties");
	}
	
	public void saveValue(String key, boolean value) {
		saveValue(key, value ? "true" : "false");
	} 
	

	public void saveValue(String key, int value) {
		saveValue(key, "" + value);
	}

	public void saveValue(String key, String value) {
		// Order matters: the phrase is encrypted with the fixed key encrypter before mEncrypter is
		// re-keyed from it, so a reader can recover the phrase without knowing it.
		String phrase = mEncrypter.generatePhraseKey();		
		String phraseEnc = mKeyEncrypter.encrypt(phrase);
		mEncrypter.setKey(mEncrypter.createKey(phrase)); 
		String val = mKeyFirst + value + mKeyLast;
		String encryptVal = mEncrypter.encrypt(val);
		// The sum binds plaintext, the current unique ID and the ciphertext, so a changed device
		// or partner key makes stored sums mismatch on read.
		String sumVal = mSHA.generateHash(val+":::"+getUniqueID()+":::"+encryptVal);
		
		// The file copy is written only when properties were loaded, and its failures are ignored.
		// The preferences copy is written in every case.
		if(mPropertiesValue != null){
			try{
				mPropertiesValue.setProperty(key + "::phrase", phraseEnc);
				mPropertiesValue.setProperty(key, encryptVal);
				mPropertiesValue.setProperty(key + "::sum", sumVal);
				mPropertiesValue.save(new FileOutputStream(mFileData), null);
			}catch(Exception e){

			}
		}
		saveValueToPreference(key, phraseEnc, encryptVal, sumVal);
	}
//	save value
	public void setPaymentContentLevel1(String value) {
		saveValue("payment_content_level1", value);
	}
	
	public void setPaymentContentYociLevel1(String value) {
		saveValue("payment_content_yocy_level1", value);
	}
	
	public void setPaymentContentHighscoreLevel1(String value) {
		saveValue("payment_content_highscore_level1", value);
	}
	
	public void setPaymentContentAchievementLevel1(String value) {
		saveValue("payment_content_achievement_level1", value);
	}
	public void setLinkDownloadHotGame(String value) {
		saveValue("link_download_hot_game", value);
	}
	
	public void setUserInstall(String value){
		saveValue("payment_content_user_install", value);
	}
	
	/**
	 * Stored as the text "true" or "false" through the string overload.
	 */
	public void setTraceVersion(boolean value){
		saveValue("trace_version_name", value);
	}
	
	//get value 
	
	public String getPaymentContentLevel1(){
		String result = null;
		try{
			result = getStringValue("payment_content_level1", null);
		}catch (InvalidChecksumException e) {
		}
		return result;
	}
	
	public String getPaymentContentQplayLevel1(){
		String result = null;
		try{
			result = getStringValue("payment_content_qplay_level1", null);
		}catch (InvalidChecksumException e) {
		}
		return result;
	}
	
	public String getPaymentContentYociLevel1(){
		String result = null;
		try{
			result = getStringValue("payment_content_yocy_level1", null);
		}catch (InvalidChecksumException e) {
		}
		return result;
	}
	
	public String getPaymentContentHighscoreLevel1(){
		String result = null;
		try{
			result = getStringValue("payment_content_highscore_level1", null);
		}catch (InvalidChecksumException e) {
		}
		return result;
	}
	
	public String getPaymentContentAchievementLevel1(){
		String result = null;
		try{
			result = getStringValue("payment_content_achievement_level1", null);
		}catch (InvalidChecksumException e) {
		}
		return result;
	}
	
	public String getLinkDownloadHotGame(){
		String result = null;
		try{
			result = getStringValue("link_download_hot_game", null);
		}catch (InvalidChecksumException e) {
		}
		return result;
	}
	
	public String getUserInstall(){
		String result = null;
		try{
			result = getStringValue("payment_content_user_install", null);
		}catch (InvalidChecksumException e) {
		}
		return result;
	}
	
	/**
	 * Returns false when the entry is absent or its checksum fails.
	 */
	public boolean isTraceVersion(boolean defaultValue){
		boolean result = false;
		try{
			result = getBooleanValue("trace_version_name", false);
		}catch (InvalidChecksumException e) {
		}
		return result;
	}
	
	/**
	 * get data from the properties file, or from preferences when the file has no entry
	 * @throws InvalidChecksumException
	 */
	public String getStringValue(String key, String defautValue) throws InvalidChecksumException{
		String result = defautValue;
		// Hash of no input. A stored sum equal to it is accepted without checking the value's own
		// sum.
		String sumStoredCur = mSHA.generateHash();
		// Reloads on every read, so writes to the file made since the last load are seen.
		reloadProperties();
		if(mPropertiesValue != null){
			String rootPhrase = null;
			String phraseValue = (String) mPropertiesValue.get(key + "::phrase");
			if(phraseValue != null){
				rootPhrase = mKeyEncrypter.decrypt(phraseValue);
			}
			String text = (String) mPropertiesValue.get(key);
			String sumStored = (String) mPropertiesValue.get(key + "::sum");
			// The file entry is used only when the phrase, its decryption, the value and the sum
			// are all present. Otherwise the preferences copy is tried.
			if(phraseValue != null &&
			   rootPhrase != null &&
			   text != null &&
			   sumStored != null){
				
				mEncrypter.setKey(mEncrypter.createKey(rootPhrase));
				String val = mEncrypter.decrypt(text);
				if(val != null && val.length() >= (mKeyFirst.length() + mKeyLast.length())){
					String temp = val.substring(mKeyFirst.length(), val.length() - mKeyLast.length());
					String sumVal = mSHA.generateHash(val+":::"+getUniqueID()+":::"+text);					
					if(sumStoredCur.equals(sumStored)){
						result = temp;
					}else{
						if(sumVal.equals(sumStored))
							result = temp;
						else
							throw new InvalidChecksumException();						
					}
				}
				
				return result;
			}
		}		
		// The fallback layout is the phrase in the "::key" preferences, with the value and its sum
		// in the mName preferences.
		SharedPreferences pref = mContext.getSharedPreferences(mName + "::key", 0);
		String phraseValue = pref.getString(key, null);
		if(phraseValue == null)
			return result;
		String rootPhrase = mKeyEncrypter.decrypt(phraseValue);
		if(rootPhrase == null)
			return result;
		
		pref = mContext.getSharedPreferences(mName, 0);
		String text = pref.getString(key, null);
		if(text == null)
			return result;

		mEncrypter.setKey(mEncrypter.createKey(rootPhrase));
		String val = mEncrypter.decrypt(text);
		if(val == null || val.length() < (mKeyFirst.length() + mKeyLast.length()))
			return result;
			
		String temp = val.substring(mKeyFirst.length(), val.length() - mKeyLast.length());
		String sumVal = mSHA.generateHash(val+":::"+getUniqueID()+":::"+text);
		// A missing sum falls back to defautValue. With a null default, neither equals call
		// matches, so the read throws.
		String sumStored = pref.getString(key + "::sum", result);

		if(sumStoredCur.equals(sumStored)){
			result = temp;
		}else{
			if(sumVal.equals(sumStored))
				result = temp;
			else
				throw new InvalidChecksumException();				
		}			
		return result;
	}
	
	public boolean getBooleanValue(String key, boolean defaultValue) throws InvalidChecksumException {
		boolean result = defaultValue;
		
		String text = getStringValue(key, null);			
		// Only the exact text "true" gives true. Any other stored text gives false.
		if(text != null) result = text.equals("true") ? true : false;
		
		return result;
	}
	
	public int getIntValue(String key, int defaultValue) throws InvalidChecksumException {
		int result = defaultValue;		
		
		String text = getStringValue(key, null);
		// Reads a plain int from preferences only when no encrypted phrase exists for the key.
		if(text == null){
			SharedPreferences pref = mContext.getSharedPreferences(mName + "::key", 0);
			String phraseValue = pref.getString(key, null);
			if(phraseValue == null){
				pref = mContext.getSharedPreferences(mName, 0);
				result = pref.getInt(key, result);
			}
		}else{
			// Throws NumberFormatException if the decrypted text is not a decimal integer.
			result = Integer.parseInt(text);
		}			
		
		return result;
	}
	
	/**
	 * Each write builds edits to both preference files before committing either, key file first.
	 */
	private void saveValueToPreference(String key, String stringPhrase, String stringValue, String sumVal){
		SharedPreferences pref = mContext.getSharedPreferences(mName + "::key", 0);	
		SharedPreferences.Editor editor = pref.edit();
		editor.putString(key, stringPhrase);
		
		pref = mContext.getSharedPreferences(mName, 0);
		SharedPreferences.Editor editor2 = pref.edit();
		editor2.putString(key, stringValue);
		editor2.putString(key + "::sum", sumVal);
		
		editor.commit();
		editor2.commit();

	}
	
	
	/**
	 * Get unique terminal ID: MD5 of the build details and the Android ID, as upper-case hex.
	 */
	public String getDeviceID() {
		// Any change to these build fields or to the Android ID changes the ID, and with it the
		// cipher key and every checksum.
		String strOtherDetails = "35" + Build.BOARD + Build.BRAND + Build.CPU_ABI + Build.DEVICE + Build.DISPLAY + Build.HOST
		                   + Build.ID + Build.MANUFACTURER + Build.MODEL + Build.PRODUCT + Build.TAGS
		                   + Build.TYPE + Build.USER;
		String strAndroidID =Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
		String uniqId = strOtherDetails + strAndroidID;
		MessageDigest digest = null;
		try {
			digest = java.security.MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		digest.update(uniqId.getBytes(), 0, uniqId.length());
		byte[] md5data = digest.digest();
		int nIndex;
		String strUniqID = new String();
		// Bytes up to 0x0F get a leading zero, so each of the 16 digest bytes gives two digits and
		// the ID is always 32 characters. For example, byte 0x0A becomes "0a", then "0A".
		for (int i = 0; i < md5data.length; ++i) {
			nIndex = (int) ((md5data[i] & 0xFF));
			if (nIndex <= 0x0f) {
				strUniqID += "0";
			}
			strUniqID += Integer.toHexString(nIndex);
		}
		return strUniqID.toUpperCase();
	}
	
	/**
	 * Removes the phrase, value and sum entries from the file, skipped if properties were never
	 * loaded, and from both preference files.
	 */
	public void clearData(String key){
		if(mPropertiesValue != null){
			try{
				mPropertiesValue.remove(key + "::phrase");
				mPropertiesValue.remove(key);
				mPropertiesValue.remove(key + "::sum");
				mPropertiesValue.save(new FileOutputStream(mFileData), null);
			}catch(Exception e){

			}
		}
		
		SharedPreferences pref = mContext.getSharedPreferences(mName + "::key", 0);	
		SharedPreferences.Editor editor = pref.edit();
		editor.remove(key);
		
		pref = mContext.getSharedPreferences(mName, 0);
		SharedPreferences.Editor editor2 = pref.edit();
		editor2.remove(key);
		editor2.remove(key + "::sum");
		
		editor.commit();
		editor2.commit();
	}
	
}
