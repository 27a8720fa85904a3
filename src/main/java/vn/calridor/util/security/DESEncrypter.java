package vn.calridor.util.security;

import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

/**
 * Password-based DES (PBEWithMD5AndDES, fixed salt and iteration count); cipher text is Base64.
 */
public class DESEncrypter extends Encrypter {
	private static final byte[] SALT = { (byte) 0xA9, (byte) 0x9B, (byte) 0xC8, (byte) 0x32,
			(byte) 0x56, (byte) 0x35, (byte) 0xE3, (byte) 0x03 };
	private static final int ITERATION_COUNT = 19;
	private static final AlgorithmParameterSpec PARAM_SPEC = new PBEParameterSpec(SALT, ITERATION_COUNT);

	private SecretKey mKey;

	public DESEncrypter(String passPhrase) {
		setKey(passPhrase);
	}

	@Override
	protected SecretKey createKey(String passPhrase) {
		try {
			return SecretKeyFactory.getInstance("PBEWithMD5AndDES").generateSecret(
					new PBEKeySpec(passPhrase.toCharArray(), SALT, ITERATION_COUNT));
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public void setKey(String passPhrase) {
		mKey = createKey(passPhrase);
	}

	@Override
	public void setKey(SecretKey secretKey) {
		mKey = secretKey;
	}

	@Override
	public String encrypt(String text) {
		try {
			Cipher cipher = Cipher.getInstance(mKey.getAlgorithm());
			cipher.init(Cipher.ENCRYPT_MODE, mKey, PARAM_SPEC);
			return Base64.encode(cipher.doFinal(text.getBytes("UTF8")));
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public String decrypt(String text) {
		try {
			Cipher cipher = Cipher.getInstance(mKey.getAlgorithm());
			cipher.init(Cipher.DECRYPT_MODE, mKey, PARAM_SPEC);
			return new String(cipher.doFinal(Base64.decode(text)), "UTF8");
		} catch (Exception e) {
			return null;
		}
	}
}
