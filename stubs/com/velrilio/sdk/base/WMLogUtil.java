/* Stand-in for the WindMill ad SDK's logger (ad service), not the real SDK. */
package com.velrilio.sdk.base;

import android.util.Log;

public class WMLogUtil {
    public static final String TAG = "WindMill";

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
