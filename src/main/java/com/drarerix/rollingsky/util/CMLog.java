/*
 * Writes info-level messages to Android's log under the given tag.
 */
package com.drarerix.rollingsky.util;

import android.util.Log;

public class CMLog {

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }
}
