/*
 * Builds a highscore token. An MD5 of strTimes plus the current time becomes a 32-character hex
 * salt. A DESEncrypter is keyed with a phrase that mixes the salt, score and checksum, and it
 * encrypts a text holding the line ID, score and checksum between fixed markers. The result is the
 * salt length, the salt, then the SHA-256 Base64 hash of the ciphertext.
 */
package vn.calridor.util.security;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SecurityHighscoreManager {
	private Encrypter mEncrypter;
	private final String KEY_16 = "MIIBIjANBgkqhki";
	private final String KEY_32 = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8";
	private final String UNIQUE_ID = "3482349334174a4871230945779243";

	private String mKeyFirst = KEY_16;
	private String mKeyLast = KEY_32;
	
	private SHAEncrypter mSHA;
	public SecurityHighscoreManager()
	{		
		mSHA = new SHAEncrypter();
	}
	
    public String getSHAHighscore(String strLineID, String strHighscore, String strChecksum, String strTimes)
    {
    	String strRet = null;
    	// Adding the current time makes the salt differ between calls even when the inputs are
    	// equal.
    	String strContent = strTimes + System.currentTimeMillis();
    	MessageDigest md = null;
    	try {
			md = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e1) {
			e1.printStackTrace();
		}
    	// Only the first strContent.length() bytes are hashed, which covers every byte only when
    	// the default charset encodes each character as one byte.
    	md.update(strContent.getBytes(), 0, strContent.length());
    	byte [] md5hash = md.digest();
    	String strTemp = new String();

    	// Hex-encodes each of the 16 digest bytes with a leading zero when needed, giving 32
    	// characters.
    	for(int i = 0; i < md5hash.length; i++)
    	{
    		int iHash = (int)md5hash[i] & 0xFF;
    		if(iHash <= 15) strTemp += "0";
    		strTemp += Integer.toHexString(iHash);
    	}
    	if(strTemp.length() > 90) 
    		strTemp = strTemp.substring(0, 90);
    	if(strTemp.length() < 10)
    		strTemp +="3321343433";
    	// The encrypter is built once, from the first call's salt, and reused; later calls only
    	// rekey it with setKey.
    	if(mEncrypter == null)
    	{    		
    		mEncrypter = new DESEncrypter(strTemp);    		
    	}
		String strTextToEncode = mKeyFirst + strLineID + mKeyLast + strHighscore + mKeyFirst + strChecksum + mKeyLast+strTemp;
    	
    	String strKeyPhrase = mKeyFirst + strTemp + mKeyLast + strHighscore + mKeyFirst + strChecksum + mKeyLast+strTemp;
    	mEncrypter.setKey(strKeyPhrase);
		String strEncrypted = mEncrypter.encrypt(strTextToEncode);
		// The leading length lets the salt be cut out again. For example, a 32-character salt
		// gives "32", then the 32 hex characters, then the hash.
		strRet = strTemp.length() + strTemp + mSHA.generateHash(strEncrypted);
    	return strRet;
    }    
	

}
