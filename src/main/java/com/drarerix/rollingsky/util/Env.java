/*
 * Reads the store channel from the app manifest's meta-data. It falls back to the fixed default
 * when the package info, the meta-data bundle or the entry is missing.
 */
package com.drarerix.rollingsky.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class Env {
    /** The store's channel id, from the manifest's <meta-data android:name="channel">. */
    private static final String META_CHANNEL = "channel";
    private static final String DEFAULT_CHANNEL = "xiaomi";

    public static String getChannelId(Context context) {
        try {
            Bundle meta = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            Object channel = meta == null ? null : meta.get(META_CHANNEL);
            // String.valueOf also covers meta-data stored as a number rather than text, e.g. an
            // integer 5 becomes "5".
            return channel == null ? DEFAULT_CHANNEL : String.valueOf(channel);
        } catch (PackageManager.NameNotFoundException e) {
            return DEFAULT_CHANNEL;
        }
    }
}
