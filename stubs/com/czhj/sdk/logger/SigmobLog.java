/* Stand-in for the Sigmob common SDK's logger (ad SDK), not the real SDK: writes to android.util.Log. */
package com.czhj.sdk.logger;

import android.util.Log;

public class SigmobLog {

    private static final String TAG = "Sigmob";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String msg, Throwable t) {
        Log.e(TAG, msg, t);
    }
}
