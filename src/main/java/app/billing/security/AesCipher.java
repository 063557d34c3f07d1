package app.billing.security;

import android.util.Base64;
import android.util.Log;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The cipher of the server's "data" field: AES/CBC/PKCS5Padding, key and IV both the UTF-8
 * bytes of the request's 16-character nonce, the cipher text sent as standard Base64.
 */
public class AesCipher {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    /** The UTF-8 text that data decrypts to with this nonce, or "" when it does not. */
    public static String decrypt(String data, String nonce) {
        try {
            byte[] key = nonce.getBytes(StandardCharsets.UTF_8);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(key));
            byte[] plain = cipher.doFinal(Base64.decode(data, Base64.DEFAULT));
            return new String(plain, StandardCharsets.UTF_8);
        } catch (Exception e) {
            Log.e("AesCipher", "decrypt failed", e);
            return "";
        }
    }
}
