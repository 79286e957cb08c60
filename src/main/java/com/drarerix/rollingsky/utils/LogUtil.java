/*
 * Logs under one tag; a throwable without a message is logged as "null" with its stack trace.
 */
package com.drarerix.rollingsky.utils;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "rollingsky";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(Throwable t) {
        Log.e(TAG, String.valueOf(t.getMessage()), t);
    }
}
