package stubs.crypto;

import java.io.InputStream;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native library libUtils under the Robolectric host: com.rey.crypto.Utils.get makes the cipher stream
 * a "cif" resource bundle is read through. Here an AES/CBC stream, key and IV from the SHA-256 of the bundle's salt.
 * (Utils's System.loadLibrary("Utils") is already a no-op under Robolectric.)
 */
@Implements(className = "com.rey.crypto.Utils", isInAndroidSdk = false)
public class ShadowCryptoUtils {
	@Implementation
	protected static Object get(Object context, Object stream, byte[] salt) throws Exception {
		return new CipherInputStream((InputStream) stream, cipher(Cipher.DECRYPT_MODE, salt));
	}

	/** The cipher of a bundle with this salt: DECRYPT_MODE reads it, ENCRYPT_MODE writes it. */
	public static Cipher cipher(int mode, byte[] salt) throws Exception {
		byte[] hash = MessageDigest.getInstance("SHA-256").digest(salt);
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(hash, 0, 16, "AES"), new IvParameterSpec(hash, 16, 16));
		return cipher;
	}
}
