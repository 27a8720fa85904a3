/*
 * Makes an install token the same way as the highscore token. An MD5 of strTimes plus the current
 * time is the hex salt, the keyed DESEncrypter encrypts device ID, score and checksum between
 * markers, and the result is the salt length, the salt and the SHA-256 Base64 of the ciphertext.
 * getDeviceID returns its first argument unchanged.
 */
package vn.calridor.util.security;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SecurityInstallManager {
	private Encrypter mEncrypter;
	private final String KEY_16 = "MIIBIjANBgkqhki";
	private final String KEY_32 = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8";
	private final String UNIQUE_ID = "3482349334174a4871230945779243";

	private String mKeyFirst = KEY_16;
	private String mKeyLast = KEY_32;
	
	private SHAEncrypter mSHA;
	public SecurityInstallManager()
	{		
		mSHA = new SHAEncrypter();
	}

    public String getSHAHighscore(String deviceID, String strHighscore, String strChecksum, String strTimes)
    {
    	String strRet = null;
    	// The current time makes the salt change on every call.
    	String strContent = strTimes + System.currentTimeMillis();
    	MessageDigest md = null;
    	try {
			md = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e1) {
			e1.printStackTrace();
		}
    	md.update(strContent.getBytes(), 0, strContent.length());
    	byte [] md5hash = md.digest();
    	String strMD5UniqueID = new String();

    	// Zero-padded hex of the 16-byte MD5 digest, giving 32 characters.
    	for(int i = 0; i < md5hash.length; i++)
    	{
    		int iHash = (int)md5hash[i] & 0xFF;
    		if(iHash <= 15) strMD5UniqueID += "0";
    		strMD5UniqueID += Integer.toHexString(iHash);
    	}
    	if(strMD5UniqueID.length() > 90) 
    		strMD5UniqueID = strMD5UniqueID.substring(0, 90);
    	if(strMD5UniqueID.length() < 10)
    		strMD5UniqueID +="3321343433";
    	// Created once with the first call's salt; each later call only replaces its key.
    	if(mEncrypter == null)
    	{    		
    		mEncrypter = new DESEncrypter(strMD5UniqueID);    		
    	}
		String strTextToEncode = mKeyFirst + deviceID + mKeyLast + strHighscore + mKeyFirst + strChecksum + mKeyLast+strMD5UniqueID;

    	String strKeyPhrase = mKeyFirst + strMD5UniqueID + mKeyLast + strHighscore + mKeyFirst + strChecksum + mKeyLast+strMD5UniqueID;
    	mEncrypter.setKey(strKeyPhrase);
		String strEncrypted = mEncrypter.encrypt(strTextToEncode);
		// For example, the output starts with "32" followed by the 32-character salt, then the
		// ciphertext hash.
		strRet = strMD5UniqueID.length() + strMD5UniqueID + mSHA.generateHash(strEncrypted);
    	return strRet;
    }    
    /**
     * strMD5UniqueID is ignored; the device ID is returned as given.
     */
    public String getDeviceID(String strDeviceID, String strMD5UniqueID)
    {
    	String strRet = strDeviceID;
    	return strRet;
    }
	

}
