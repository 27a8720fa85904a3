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
import java.util.Properties;

/**
 * Checksummed store: each value is wrapped, DES-encrypted under its own random phrase (kept encrypted under the
 * store's unique ID) and summed with SHA-256; kept in a properties file on external storage and in preferences.
 */
public class CalridorPreferenceManager {
	/**
	 * Wrapped around every value before encryption; getStringValue cuts these lengths off again,
	 * so changing either misreads stored values.
	 */
	private static final String KEY_16 = "MIIBIjANBgkqhki";
	private static final String KEY_32 = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8";

	protected Context mContext;
	private String mstrFileFolder;
	private String mName;
	private int mMode;
	private String mstrUniqueID;
	private Properties mPropertiesValue;
	private File mFileData;
	private SHAEncrypter mSHA;
	private Encrypter mEncrypter;
	private Encrypter mKeyEncrypter;

	public CalridorPreferenceManager(Context context, String strFileFolder, String strSaveFile, int mode) {
		this(context, strFileFolder, strSaveFile, mode, null);
	}

	public CalridorPreferenceManager(Context context, String strFileFolder, String strSaveFile, int mode, String strUniqueID) {
		mContext = context;
		mstrFileFolder = strFileFolder;
		mName = strSaveFile;
		mMode = mode;
		mstrUniqueID = strUniqueID;
		// Both encrypters start with the same key: mEncrypter gets a per-value key through setKey,
		// and mKeyEncrypter keeps this one for the phrases.
		mEncrypter = new DESEncrypter(getUniqueID());
		mKeyEncrypter = new DESEncrypter(getUniqueID());
		mSHA = new SHAEncrypter();
		reloadProperties();
	}

	/**
	 * Falls back to the package name when no ID is given. The phrase key and every sum depend on
	 * it, so changing it makes stored values unreadable.
	 */
	protected String getUniqueID() {
		return mstrUniqueID != null ? mstrUniqueID : mContext.getPackageName();
	}

	private void reloadProperties() {
		// Cleared first, so when the external file can't be used, the preferences are the only
		// store.
		mPropertiesValue = null;
		File path = Environment.getExternalStorageDirectory();
		if (path == null || !path.exists() || !path.canWrite())
			return;
		mFileData = new File(path + "/data/" + mstrFileFolder + "/" + mName);
		try {
			if (!mFileData.exists()) {
				mFileData.getParentFile().mkdirs();
				mFileData.createNewFile();
			}
			Properties properties = new Properties();
			FileInputStream in = new FileInputStream(mFileData);
			try {
				properties.load(in);
			} finally {
				in.close();
			}
			// Set only after a full load; any failure leaves it null.
			mPropertiesValue = properties;
		} catch (Exception e) {
		}
	}

	private void saveProperties() {
		try {
			FileOutputStream out = new FileOutputStream(mFileData);
			mPropertiesValue.store(out, null);
			out.close();
		} catch (Exception e) {
		}
	}

	public void saveValue(String key, boolean value) {
		saveValue(key, value ? "true" : "false");
	}

	public void saveValue(String key, int value) {
		saveValue(key, "" + value);
	}

	public void saveValue(String key, String value) {
		// A new phrase on every save; its key must be set before the value is encrypted.
		String phrase = mEncrypter.generatePhraseKey();
		String phraseEnc = mKeyEncrypter.encrypt(phrase);
		mEncrypter.setKey(mEncrypter.createKey(phrase));
		String val = KEY_16 + value + KEY_32;
		String encryptVal = mEncrypter.encrypt(val);
		// The sum covers the wrapped value, the ID and the cipher text, so an edited sum, or an
		// edited text that still decrypts, fails the check.
		String sumVal = mSHA.generateHash(val + ":::" + getUniqueID() + ":::" + encryptVal);

		// Reloaded right before writing, so keys written to the file by another instance since are
		// kept.
		reloadProperties();
		if (mPropertiesValue != null) {
			mPropertiesValue.setProperty(key + "::phrase", phraseEnc);
			mPropertiesValue.setProperty(key, encryptVal);
			mPropertiesValue.setProperty(key + "::sum", sumVal);
			saveProperties();
		}
		// Preferences are always written too; getStringValue reads them only when the file lacks
		// the key's phrase.
		mContext.getSharedPreferences(mName + "::key", mMode).edit().putString(key, phraseEnc).commit();
		mContext.getSharedPreferences(mName, mMode).edit().putString(key, encryptVal).putString(key + "::sum", sumVal).commit();
	}

	/**
	 * @throws InvalidChecksumException when the stored sum doesn't match the stored value
	 */
	public String getStringValue(String key, String defaultValue) throws InvalidChecksumException {
		String phraseEnc, text, sumStored;
		reloadProperties();
		if (mPropertiesValue != null && mPropertiesValue.getProperty(key + "::phrase") != null) {
			phraseEnc = mPropertiesValue.getProperty(key + "::phrase");
			text = mPropertiesValue.getProperty(key);
			sumStored = mPropertiesValue.getProperty(key + "::sum");
		} else {
			phraseEnc = mContext.getSharedPreferences(mName + "::key", mMode).getString(key, null);
			SharedPreferences pref = mContext.getSharedPreferences(mName, mMode);
			text = pref.getString(key, null);
			sumStored = pref.getString(key + "::sum", null);
		}
		// A key never saved gives the default, with no checksum check.
		if (phraseEnc == null || text == null)
			return defaultValue;
		String rootPhrase = mKeyEncrypter.decrypt(phraseEnc);
		if (rootPhrase == null)
			return defaultValue;
		mEncrypter.setKey(mEncrypter.createKey(rootPhrase));
		String val = mEncrypter.decrypt(text);
		if (val == null || val.length() < KEY_16.length() + KEY_32.length())
			return defaultValue;
		// A missing sum also throws.
		if (!mSHA.generateHash(val + ":::" + getUniqueID() + ":::" + text).equals(sumStored))
			throw new InvalidChecksumException();
		// E.g. with 15- and 31-character markers, a decrypted text of 48 characters gives back its
		// middle 2.
		return val.substring(KEY_16.length(), val.length() - KEY_32.length());
	}

	public boolean getBooleanValue(String key, boolean defaultValue) throws InvalidChecksumException {
		String text = getStringValue(key, null);
		return text == null ? defaultValue : text.equals("true");
	}

	public int getIntValue(String key, int defaultValue) throws InvalidChecksumException {
		String text = getStringValue(key, null);
		// Text that isn't a number throws NumberFormatException.
		return text == null ? defaultValue : Integer.parseInt(text);
	}

	public void clearData(String key) {
		reloadProperties();
		if (mPropertiesValue != null) {
			mPropertiesValue.remove(key + "::phrase");
			mPropertiesValue.remove(key);
			mPropertiesValue.remove(key + "::sum");
			saveProperties();
		}
		mContext.getSharedPreferences(mName + "::key", mMode).edit().remove(key).commit();
		mContext.getSharedPreferences(mName, mMode).edit().remove(key).remove(key + "::sum").commit();
	}

	/** Unique terminal ID: MD5 of the build details and the Android ID, as upper-case hex. */
	public String getDeviceID() {
		// A null Android ID is appended as "null".
		String uniqId = "35" + Build.BOARD + Build.BRAND + Build.CPU_ABI + Build.DEVICE + Build.DISPLAY + Build.HOST
				+ Build.ID + Build.MANUFACTURER + Build.MODEL + Build.PRODUCT + Build.TAGS + Build.TYPE + Build.USER
				+ Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
		try {
			byte[] md5data = MessageDigest.getInstance("MD5").digest(uniqId.getBytes());
			return Encrypter.getHexString(md5data).toUpperCase();
		} catch (Exception e) {
			// Without an MD5 digest, the raw string is the ID.
			return uniqId;
		}
	}
}
