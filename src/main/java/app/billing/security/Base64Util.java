package app.billing.security;

import android.util.Base64;
import android.util.Log;

import java.nio.charset.StandardCharsets;

/** Standard Base64 over UTF-8 text. */
public class Base64Util {

    /** The UTF-8 text that base64 decodes to, or "" when it is no Base64. */
    public static String decode(String base64) {
        try {
            return new String(Base64.decode(base64, Base64.DEFAULT), StandardCharsets.UTF_8);
        } catch (Exception e) {
            Log.e("Base64Util", "decode failed", e);
            return "";
        }
    }

    public static String decodeToString(String base64) {
        return decode(base64);
    }
}
