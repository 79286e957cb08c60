/*
 * Keeps a static context and preferences helper set by init, and forwards string reads and writes
 * to that helper. init must run first; otherwise getString and setString call into a null helper.
 */
package com.drarerix.rollingsky.utils;

import android.content.Context;

import com.drarerix.rollingsky.sharepreferences.ServicePreferencesHelper;

/** The app's preferences, set up once by the application. */
public class SharePreferenceHelper {
    private static final String PREFERENCES_NAME = "rollingsky_preferences";
    private static Context sContext;
    private static ServicePreferencesHelper sHelper;

    public static void init(Context context, ServicePreferencesHelper helper) {
        sContext = context;
        sHelper = helper;
    }

    public static String getPreferencesName() {
        return PREFERENCES_NAME;
    }

    public static Context getContext() {
        return sContext;
    }

    public static String getString(String key, String defValue) {
        return sHelper.getString(key, defValue);
    }

    public static void setString(String key, String value) {
        sHelper.setString(key, value);
    }
}
