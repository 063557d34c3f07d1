/*
 * Keeps the running Application in a static field when it starts and applies the saved language
 * through LanguageHelper, so code holding no Context can still get one.
 */
package com.dalbelia.moodbar.utils;

import android.app.Application;
import android.content.Context;

import app.billing.LanguageHelper;

public class ProjectApplication extends Application {

    private static ProjectApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before initLanguage runs; all three getters return this same object, and null until
        // this line has run.
        instance = this;
        LanguageHelper.initLanguage(this);
    }

    public static Context getContext() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }

    public static Context getInstance() {
        return instance;
    }
}
