package app.billing.secure;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * Turns the local store's key text into the seed SecurePrefs hands to the store: the Base64 of
 * its UTF-8 bytes, so the same text always gives the same seed.
 */
public class KeyEncoder {

    public static String encode(String key) throws UnsupportedEncodingException {
        return Base64.encodeToString(key.getBytes("UTF-8"), Base64.NO_WRAP);
    }
}
