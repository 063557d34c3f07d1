/*
 * Singleton over the SharedPreferences file user_msg_set, opened lazily from the application
 * context. getInstance(true) swaps in a new instance, which reopens the file on first use.
 */
package app.billing;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalbelia.moodbar.utils.ProjectApplication;

public class UserPrefs {

    public SharedPreferences preferences;
    public static UserPrefs instance;

    public static UserPrefs getInstance(boolean force) {
        synchronized (UserPrefs.class) {
            if (instance == null || force) {
                instance = new UserPrefs();
            }

            return instance;
        }
    }

    public static UserPrefs getInstance() {
        return getInstance(false);
    }

    public int getInt(String key, int dft) {
        return getPreferences().getInt(key, dft);
    }

    public SharedPreferences.Editor getEditor() {
        return getPreferences().edit();
    }

    public SharedPreferences getPreferences() {
        if (preferences == null) {
            // Opened through the application context, so callers never need a Context of their
            // own.
            preferences = ProjectApplication.getContext().getSharedPreferences("user_msg_set", Context.MODE_MULTI_PROCESS);
        }

        return preferences;
    }

    public void putInt(String key, int value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putInt(key, value);
        // commit writes synchronously and blocks until the write finishes, unlike the apply used
        // in SecurePrefs.
        editor.commit();
    }
}
