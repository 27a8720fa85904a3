/*
 * Holds one SHA-256 MessageDigest per instance and returns digests as Base64 text. Any failure
 * makes the hash methods return null, including a missing algorithm, which leaves md null.
 */
package vn.calridor.util.security;

import java.security.MessageDigest;

public class SHAEncrypter {
	private MessageDigest md;
	SHAEncrypter() {
		try {
			md = MessageDigest.getInstance("SHA-256");
		} catch (Exception e) {
		}
	}
	/**
	 * digest() hashes whatever was fed since the last reset. generateHash(String) always resets md
	 * through digest(), so this is normally the hash of empty input.
	 */
	public String generateHash() {
		String strRet = null;
		try {
			byte[] digest = md.digest();
			strRet = Base64.encode(digest);
		} catch (Exception e) {			
		}
		return strRet;		
	}
	public String generateHash(String text) {
		String strRet = null;
		try {
			// Bytes are taken as UTF-8; an encoding failure yields null.
			byte[] textBytes = text.getBytes("UTF8");
			byte[] digest;
			md.update(textBytes);
			digest = md.digest();
			strRet = Base64.encode(digest);
		} catch (Exception e) {
		}
		return strRet;
	}	
}
