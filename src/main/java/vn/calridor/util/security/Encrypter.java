/*
 * Base encryption helper. It makes random phrase keys and converts between byte arrays and
 * lowercase hex. The key, encrypt and decrypt methods here do nothing or return null, so working
 * behaviour comes from subclasses such as DESEncrypter, which callers assign to Encrypter fields.
 */
package vn.calridor.util.security;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.SecureRandom;

import javax.crypto.SecretKey;

public class Encrypter {
	private SecureRandom random = new SecureRandom();
    static final byte[] HEX_CHAR_TABLE = {
        (byte)'0', (byte)'1', (byte)'2', (byte)'3',
        (byte)'4', (byte)'5', (byte)'6', (byte)'7',
        (byte)'8', (byte)'9', (byte)'a', (byte)'b',
        (byte)'c', (byte)'d', (byte)'e', (byte)'f'    
      };  
	public String generatePhraseKey() 
	{
		return nextSessionId();
	}
	public String nextSessionId() {
	    // A 130-bit random value in base 32 has at most 26 digits (130 / 5), and fewer when its
	    // leading digits are zero.
	    return new BigInteger(130, random).toString(32);
	}
	
	protected static String getHexString(byte[] raw) 
	{
	    // Each byte becomes two hex characters, high nibble first; for example 0xA5 gives 'a' then
	    // '5'.
	    byte[] hex = new byte[2 * raw.length];
	    int index = 0;

	    for (byte b : raw) {
	      // Masking removes sign extension: (byte) 0xA5 is -91, and -91 & 0xFF is 165, so both
	      // table indexes stay in 0..15.
	      int v = b & 0xFF;
	      hex[index++] = HEX_CHAR_TABLE[v >>> 4];
	      hex[index++] = HEX_CHAR_TABLE[v & 0xF];
	    }

	    String strRet = null;
	    try {
			// If the ASCII charset were unavailable, the stack trace is printed and null is
			// returned.
			strRet = new String(hex, "ASCII");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}	    
	    return strRet;
	}
	
	/**
	 * Reads two characters per byte and expects an even length. An odd length throws on
	 * charAt(i+1). A non-hex character gives Character.digit = -1, which yields a wrong byte
	 * instead of an error.
	 */
	protected static byte[] hexStringToByteArray(String s) {
	    int len = s.length();
	    byte[] data = new byte[len / 2];
	    for (int i = 0; i < len; i += 2) {
	        data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
	                             + Character.digit(s.charAt(i+1), 16));
	    }
	    return data;
	}
	public SecretKey generateKey() {
		return null;
	};
	protected SecretKey createKey(String key) {
		return null;
	}
	public void setKey(String key){ };
	public void setKey(SecretKey secretKey){ };
	public void setKey(byte[] bytes){ };
	public String encrypt(String text) {
		return null;	
	}
	
	public String decrypt(String text) {
		return null;
	}	
}
