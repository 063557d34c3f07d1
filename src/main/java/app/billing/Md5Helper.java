/*
 * Returns the MD5 of a string's bytes as 32 lowercase hex digits.
 */
package app.billing;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Helper {

    public static String md5(String input) {
        String result;
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("MD5");
            // getBytes with no argument encodes with the platform default charset.
            md.update(input.getBytes());

            // Signum 1 reads the digest as positive; a digest whose first byte is 0x0a prints as
            // 31 digits and gets one zero prefixed.
            result = new BigInteger(1, md.digest()).toString(16);
            //BigInteger会把0省略掉，需补全至32位
            int fillZeroLength = 32 - result.length();

            for (int i = 0; i < fillZeroLength; i++) {
                result = "0" + result;
            }
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("没有md5这个算法！");
        }
        return result;
    }
}
