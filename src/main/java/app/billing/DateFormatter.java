/*
 * Formats a millisecond timestamp as yyyy-MM-dd HH:mm:ss using the default time zone and locale.
 */
package app.billing;

import java.text.SimpleDateFormat;

public class DateFormatter {

    public static String formatDate(long expiredMemberDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String str = sdf.format(Long.valueOf(expiredMemberDate));
        return str;
    }
}
