/*
 * Reads device and app facts from the platform: the default locale's language, the Build model,
 * release and brand, the secure Android id, and the package's version name. init copies language,
 * model and version into the public static fields so other code can read them without calling
 * again. Those fields stay null until init runs, and they are not refreshed if the locale changes
 * later. getLanguage and getBrand only forward to another getter.
 */
package app.billing;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import com.dalbelia.moodbar.utils.ProjectApplication;

import java.util.Locale;

/** Facts about the device and the app, sent with account requests and support mails. */
public class DeviceInfo {

    public static String systemLanguage;
    public static String systemModel;
    public static String systemVersion;

    /**
     * Takes a one-time snapshot. Calling it again overwrites the three fields with the current
     * values.
     */
    public static void init() {
        systemLanguage = getSystemLanguage();
        systemModel = getSystemModel();
        systemVersion = getSystemVersion();
    }

    /** The Android id of this device, or "" when it cannot be read. */
    public static String getDeviceId() {
        Context context = ProjectApplication.getAppContext();
        // Before the application context is set, context is null and the secure setting is not
        // queried, so the method returns "".
        String id = context == null ? null
                : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getSystemLanguage() {
        // Only the language code is returned, for example "en" for en_US, without the country.
        return Locale.getDefault().getLanguage();
    }

    public static String getLanguage() {
        return getSystemLanguage();
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getBrand() {
        return getDeviceBrand();
    }

    public static String getVersionName(Context context) {
        try {
            // Flag 0 asks for no extra package details. An unknown package name gives "" rather
            // than an exception.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
