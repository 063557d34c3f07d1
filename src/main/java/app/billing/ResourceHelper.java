/*
 * Looks up resources by name in the app's own package. getIdentifier returns 0 when nothing
 * matches, and getString(0) then throws Resources.NotFoundException.
 */
package app.billing;

import android.content.Context;

public class ResourceHelper {
    public static int getStringResId(Context context, String key) {
        return getResourceId(context, key, "string");
    }

    public static String getStringByName(Context context, String key) {
        return context.getString(getStringResId(context, key));
    }

    public static int getResourceId(Context context, String key, String type) {
        return context.getResources().getIdentifier(key, type, context.getPackageName());
    }
}
