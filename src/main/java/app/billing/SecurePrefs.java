/*
 * Singleton holding typed get/set pairs over a store set up in the constructor. The store and its
 * editor sit in static fields, so every instance shares them, and creating another instance
 * replaces both. The constructor encodes a key with KeyEncoder, passes it with the context and two
 * name strings to the store's static setup, then fetches the store and one editor from it. Writes
 * go through putInt, putBoolean and putString, which call apply, and each read supplies its own
 * default. The second half maps alternative method names onto the same keys, so both names read
 * and write one value.
 */
package app.billing;

import android.content.Context;
import android.util.Log;

import app.billing.secure.KeyEncoder;

import java.io.UnsupportedEncodingException;

public class SecurePrefs {

    /**
     * One editor is created in the constructor and reused by every put, and each put calls apply
     * straight after.
     */
    public static e.a.a.e_2.b editor;

    public static e.a.a.e_2 secureStore;

    public static SecurePrefs instance;

    public SecurePrefs(Context context) {
        context.getApplicationContext();
        byte[] key = "".getBytes();
        try {
            key = KeyEncoder.encode("YOUR_STORE_KEY").getBytes();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // A failure during setup is only printed; the store is still fetched in the next step.
        try {
            e.a.a.e_2.i(context, "securedStore", "vss", key, new e.a.a.a());
        } catch (Exception e2) {
            e2.printStackTrace();
        }

        secureStore = e.a.a.e_2.h();
        editor = secureStore.edit();
    }

    /**
     * Created on the first call; later calls return the same instance and ignore the context
     * passed.
     */
    public static SecurePrefs getInstance(Context context) {
        if (instance == null) {
            instance = new SecurePrefs(context);
        }

        return instance;
    }

    public final int getInt(String key, int defaultValue) {
        return secureStore.getInt(key, defaultValue);
    }

    public final boolean getBoolean(String key, boolean defaultValue) {
        return secureStore.getBoolean(key, defaultValue);
    }

    /**
     * A missing string reads as empty rather than null. getWidgetFont calls the store directly so
     * it can use a non-empty default instead.
     */
    public final String getString(String key) {
        return secureStore.getString(key, "");
    }

    public final void putInt(String key, int value) {
        editor.putInt(key, value);

        editor.apply();
    }

    public final void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        editor.apply();
    }

    public final void putString(String key, String value) {
        editor.putString(key, value);
        editor.apply();
    }

    public void setLogin(boolean islogin) {
        putBoolean("KEY_LOGIN", islogin);
    }

    public boolean isLogin() {
        return getBoolean("KEY_LOGIN", false);
    }

    public void setMember(boolean islogin) {
        putBoolean("KEY_MEMBER", islogin);
    }

    public boolean isMember() {
        return getBoolean("KEY_MEMBER", false);
    }

    public void setMemberExpiredDate(String date) {
        putString("KEY_MEMBER_EXPIRED_DATE", date);
    }

    public void setCurrentSku(String sku) {
        putString("KEY_CURRENT_SKU", sku);
    }

    public String getCurrentSku() {
        return getString("KEY_CURRENT_SKU");
    }

    public void setRate(boolean rate) {
        putBoolean("KEY_RATE", rate);
    }

    public boolean isRate() {
        return getBoolean("KEY_RATE", false);
    }

    public void setRateAppEveryday(String date) {
        putString("RATE_APP_EVERYDAY", date);
    }

    public String getRateAppEveryday() {
        return getString("RATE_APP_EVERYDAY");
    }

    public void setToken(String value) {
        putString("KEY_TOKEN", value);
    }

    public String getToken() {
        return getString("KEY_TOKEN");
    }

    public void setUuid(String value) {
        putString("KEY_UUID", value);
    }

    public String getUuid() {
        return getString("KEY_UUID");
    }

    public void setUsername(String value) {
        putString("KEY_USERNAME", value);
    }

    public String getUsername() {
        return getString("KEY_USERNAME");
    }

    public void setLifeCount(int value) {
        putInt("KEY_LIFE_COUNT", value);
    }

    /**
     * Like getFontsSet, a missing value reads as -5 rather than 0.
     */
    public int getLifeCount() {
        return getInt("KEY_LIFE_COUNT", -5);
    }

    public void setEmail(String value) {
        putString("KEY_EMAIL", value);
    }

    public String getEmail() {
        return getString("KEY_EMAIL");
    }

    public void setUserId(String value) {
        putString("KEY_USERID", value);
    }

    public String getUserId() {
        return getString("KEY_USERID");
    }

    public void setSelectDate(String value) {
        putString("SELECT_DATE", value);
    }

    public String getSelectDate() {
        return getString("SELECT_DATE");
    }

    public void setSelectMonth(String value) {
        putString("SELECT_MONTH", value);
    }

    public String getSelectMonth() {
        return getString("SELECT_MONTH");
    }

    public void setTagGroup(String value) {
        putString("TAG_GROUP", value);
    }

    public String getTagGroup() {
        return getString("TAG_GROUP");
    }

    public void setFontsPosition(int value) {
        // The key string must stay exactly as written, or values stored earlier under it are no
        // longer found.
        putInt("FONTS_POSTION", value);
    }

    public int getFontsPosition() {
        return getInt("FONTS_POSTION", 0);
    }

    public void setFontsSet(int value) {
        putInt("FONTS_SET", value);
    }

    public int getFontsSet() {
        return getInt("FONTS_SET", -5);
    }

    public void setFontsStyle(int value) {
        putInt("FONTS_STYLE", value);
    }

    public int getFontsStyle() {
        return getInt("FONTS_STYLE", 0);
    }

    public void setBackgroundId(int value) {
        putInt("BACKGROUND_ID", value);
    }

    public int getBackgroundId() {
        return getInt("BACKGROUND_ID", 0);
    }

    public void setThemeStyle(int value) {
        putInt("THEME_STYLE", value);
    }

    public int getThemeStyle() {
        return getInt("THEME_STYLE", 0);
    }

    /**
     * This class has no setter for the three CREATE_FIRST keys, so they return their defaults
     * unless the store already holds values for them.
     */
    public int getCreateFirstYear() {
        return getInt("CREATE_FIRST_YEAR", 2021);
    }

    public int getCreateFirstMonth() {
        return getInt("CREATE_FIRST_MONTH", 9);
    }

    public int getCreateFirstDay() {
        return getInt("CREATE_FIRST_DAY", 1);
    }

    public void setLastOffset(int value) {
        putInt("LAST_OFFSET", value);
    }

    public int getLastOffset() {
        return getInt("LAST_OFFSET", 0);
    }

    public void setLastPosition(int value) {
        putInt("LAST_POSITION", value);
    }

    public int getLastPosition() {
        return getInt("LAST_POSITION", 0);
    }

    public void setAcuPosition(int value) {
        putInt("ACU_POSITION", value);
    }

    public void setViewPosition(int value) {
        putInt("VIEW_POSITION", value);
    }

    public int getViewPosition() {
        return getInt("VIEW_POSITION", 0);
    }

    public void setWeekSettingPosition(int value) {
        putInt("WEEK_SETTING_POSITION", value);
    }

    public int getWeekSettingPosition() {
        return getInt("WEEK_SETTING_POSITION", 0);
    }

    public void setWeekSettingLastPosition(int value) {
        putInt("WEEK_SETTING_LAST_POSITION", value);
    }

    public int getWeekSettingLastPosition() {
        // Defaults to 1, while WEEK_SETTING_POSITION defaults to 0, so the two read differently on
        // a fresh store.
        return getInt("WEEK_SETTING_LAST_POSITION", 1);
    }

    public void setWidgetFont(String value) {
        putString("WIDGET_FONT", value);
    }

    public String getWidgetFont() {
        return secureStore.getString("WIDGET_FONT", "fonts/YSHaoShenTi-2.ttf");
    }


    public void setStrokeSearchCount(int value) {
        // Logs every new count under the tag TAG before storing it.
        Log.i("TAG", "Is count!-----------" + value);
        putInt("KEY_STROKE_SEARCH_COUNT", value);
    }

    public int getStrokeSearchCount() {
        return getInt("KEY_STROKE_SEARCH_COUNT", 1);
    }


    public void setAgreePrivacy(boolean value) {
        putBoolean("KEY_IS_AGREE_PRIVACY", value);
    }

    public boolean isAgreePrivacy() {
        return getBoolean("KEY_IS_AGREE_PRIVACY", false);
    }

    public void setInitDate(boolean value) {
        putBoolean("INIT_DATE", value);
    }

    public boolean isInitDate() {
        // Reads true when nothing is stored, so a fresh store reports the first-launch state until
        // setInitDate(false) is called.
        return getBoolean("INIT_DATE", true);
    }

    public void setMoodImgId(int i) {
        putInt("MOOD_IMG_ID", i);
    }

    // Names the callers use for the keys above.

    public void setLoggedIn(boolean value) {
        setLogin(value);
    }

    public boolean isLoggedIn() {
        return isLogin();
    }

    public void setAccessToken(String value) {
        setToken(value);
    }

    public String getAccessToken() {
        return getToken();
    }

    // VIP and member are one entitlement, kept under KEY_MEMBER.
    public void setVip(boolean value) {
        setMember(value);
    }

    public boolean isVip() {
        return isMember();
    }

    /**
     * Reads the same KEY_MEMBER flag as isVip and isMember; no expiry date is consulted.
     */
    public boolean checkMembership() {
        return isMember();
    }

    public void setSku(String value) {
        setCurrentSku(value);
    }

    public String getSku() {
        return getCurrentSku();
    }

    public void setExpireDate(String value) {
        setMemberExpiredDate(value);
    }

    public void setAccountData(String value) {
        putString("KEY_ACCOUNT_DATA", value);
    }

    public void setViewMode(int value) {
        setViewPosition(value);
    }

    public int getViewMode() {
        return getViewPosition();
    }

    public void setWeekStart(int value) {
        setWeekSettingPosition(value);
    }

    public int getWeekStart() {
        return getWeekSettingPosition();
    }

    /**
     * Writes WEEK_SETTING_LAST_POSITION, the key whose default is 1.
     */
    public void setWeekStartIndex(int value) {
        setWeekSettingLastPosition(value);
    }

    public void setFirstLaunch(boolean value) {
        setInitDate(value);
    }

    public boolean isFirstLaunch() {
        return isInitDate();
    }

    public void setFontPath(String value) {
        setWidgetFont(value);
    }

    /**
     * Goes through getWidgetFont, so an unset path reads as the bundled font path rather than as
     * empty.
     */
    public String getFontPath() {
        return getWidgetFont();
    }

    /**
     * Reads FONTS_STYLE through getFontsStyle, not the FONTS_POSTION key.
     */
    public int getFontIndex() {
        return getFontsStyle();
    }

    public void setPrivacyAgreed(boolean value) {
        setAgreePrivacy(value);
    }

    /**
     * Stored through setAcuPosition under ACU_POSITION, not under MOOD_IMG_ID, which setMoodImgId
     * writes.
     */
    public void setImgId(int value) {
        setAcuPosition(value);
    }

    /**
     * Returns the THEME_STYLE value, which defaults to 0.
     */
    public int getCurrentState() {
        return getThemeStyle();
    }

    /**
     * Returns SELECT_MONTH, which is empty when unset.
     */
    public String getSavedMonth() {
        return getSelectMonth();
    }

    public int getYear() {
        return getCreateFirstYear();
    }

    public int getMonth() {
        return getCreateFirstMonth();
    }

    public int getDay() {
        return getCreateFirstDay();
    }

    // The store is read live, so there is nothing to reload.
    public void load() {
    }

    public void reload() {
    }

    public void refresh() {
    }
}
