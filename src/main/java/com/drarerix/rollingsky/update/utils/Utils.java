/*
 * Returns the given context's package name for the update code.
 */
package com.drarerix.rollingsky.update.utils;

import android.content.Context;

public class Utils {

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}
