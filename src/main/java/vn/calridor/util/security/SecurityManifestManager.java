/*
 * Encrypts and decrypts a phone number under a unique ID. Both constructors resolve that ID and
 * build two DESEncrypter instances from it, plus a SHA-256 hasher. encryptSMSNumber emits three
 * "name::value" lines: a random phrase encrypted by mKeyEncrypter, the marker-wrapped number
 * encrypted under a key made from that phrase, and a checksum. decryptSMSNumber reverses these
 * steps, returning null when any input is empty or any step fails.
 */
package vn.calridor.util.security;

import vn.calridor.util.ui.QplayLoadParam;

public class SecurityManifestManager {
	private Encrypter mEncrypter;
	private Encrypter mKeyEncrypter;
	private final String KEY_16 = "MIIBIjANBgkqhki";
	private final String KEY_32 = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8";
	private final String UNIQUE_ID = "a41230945734173482349347928743";

	private String mKeyFirst = KEY_16;
	private String mKeyLast = KEY_32;
	private String mstrUniqueID = null;	
	private SHAEncrypter mSHA;

	public SecurityManifestManager(String strUniqueID)
	{	
		mstrUniqueID = strUniqueID;
		// Trimming happens after the fallback, so a whitespace-only ID ends up empty instead of
		// taking the default.
		if(mstrUniqueID == null || mstrUniqueID.equals(""))
			mstrUniqueID = UNIQUE_ID;
		mstrUniqueID = mstrUniqueID.trim();
		if(mEncrypter == null)
		{
			mEncrypter = new DESEncrypter(mstrUniqueID);
		}
		if(mKeyEncrypter == null)
		{
			mKeyEncrypter = new DESEncrypter(mstrUniqueID);
		}
		mSHA = new SHAEncrypter();
		
	}

	public SecurityManifestManager(QplayLoadParam params) 
	{
		mstrUniqueID = null;
		if(params != null)
			mstrUniqueID = params.getUniqueID();
		if(mstrUniqueID == null || mstrUniqueID.equals(""))
			mstrUniqueID = UNIQUE_ID;
		mstrUniqueID = mstrUniqueID.trim();
		if(mEncrypter == null)
		{
			mEncrypter = new DESEncrypter(mstrUniqueID);
		}
		if(mKeyEncrypter == null)
		{
			mKeyEncrypter = new DESEncrypter(mstrUniqueID);
		}
		mSHA = new SHAEncrypter();
	}
	public String encryptSMSNumber(String phoneNumber)
	{
		String strRet = "";
		// A new random base-32 phrase is made on every call.
		String strEncodePhrase = mEncrypter.generatePhraseKey();
		String strEncodePhraseEncrypt =   mKeyEncrypter.encrypt(strEncodePhrase);
		strRet += "phrase_encode::" + strEncodePhraseEncrypt + "\n";
		String strEncoded = mKeyFirst+ phoneNumber + mKeyLast;
		// mEncrypter is rekeyed with the phrase on each call, while mKeyEncrypter keeps its key
		// built from the ID.
		mEncrypter.setKey(mEncrypter.createKey(strEncodePhrase));
		String strEncodedEncrypt =   mEncrypter.encrypt(strEncoded);
		strRet += "encode::" + strEncodedEncrypt + "\n";
		// The checksum covers the plaintext, the ID and the ciphertext, so decrypting with a
		// different ID fails the comparison.
		String strChecksum = mSHA.generateHash(strEncoded + ":::" + mstrUniqueID +":::"+strEncodedEncrypt);
		strRet += "check_sum::" + strChecksum +"\n";
		return strRet;
		}
	
	public String decryptSMSNumber(String strEncodedEncrypt, String strEncodePhraseEncrypt, String strChecksum) {
		String strRet = null;
		if(strEncodePhraseEncrypt == null || strEncodePhraseEncrypt.equals(""))
		{
			return strRet;
		}
		if(strEncodedEncrypt == null || strEncodedEncrypt.equals("") || strChecksum == null || strChecksum.equals(""))
		{
			return strRet;
		}
		// Recovers the random phrase that encryptSMSNumber produced, using the key built from the
		// ID.
		String strEncodePhrase =  mKeyEncrypter.decrypt(strEncodePhraseEncrypt);
		if(strEncodePhrase == null || strEncodePhrase .equals("") )
		{
			return strRet;
		}
		mEncrypter.setKey(mEncrypter.createKey(strEncodePhrase));
		String strEncoded =   mEncrypter.decrypt(strEncodedEncrypt);
		// The plaintext must be longer than both markers together (15 + 31 = 46 characters), so an
		// empty number is rejected.
		if(strEncoded == null || strEncoded .equals("") || strEncoded .length() <= mKeyFirst.length()+mKeyLast.length() )
		{
			return strRet;
		}
		// Markers are cut off by position; for example, a 56-character plaintext yields a
		// 10-character number.
		strRet = strEncoded.substring(mKeyFirst.length(), strEncoded.length()-mKeyLast.length());
		
		// Recomputed with the same formula as in encryptSMSNumber; on a mismatch, null is returned
		// even though decryption succeeded.
		String strChecksumTemp = mSHA.generateHash(strEncoded  + ":::" + mstrUniqueID+":::"+strEncodedEncrypt);
		if(!strChecksumTemp.equals(strChecksum))
		{
			return null;
		}
		return strRet;
	}
}
