package calridor.social;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** Encrypts the sign-in parameter of the social pages (AES, key shared with the social service), Base64 text. */
public class DataEncrypt {
   private static final String KEY = "calridor.social!";

   public static String encrypt(String text) {
      try {
         Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
         cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes("UTF-8"), "AES"));
         return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
      } catch (Exception e) {
         return "";
      }
   }
}
