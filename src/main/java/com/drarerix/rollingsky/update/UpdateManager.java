/*
 * Holds update settings: a static channel id, an in-memory stopped flag, and a check-once flag
 * kept in the update_manager preferences file.
 */
package com.drarerix.rollingsky.update;

import android.content.Context;

public class UpdateManager {
    private static final String PREFS_NAME = "update_manager";
    private static final String KEY_CHECK_UPDATE_ONCE = "check_update_once";
    private static String sChannelId;
    private static boolean sUpdateStopped = false;

    public static void setChannelId(String channelId) {
        sChannelId = channelId;
    }

    // 每天只检查一次更新
    public static void setCheckUpdateOnce(Context context, boolean once) {
        // Written with apply, so it persists across restarts, unlike the static fields.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean(KEY_CHECK_UPDATE_ONCE, once).apply();
    }

    public static void stopUpdateService(Context context) {
        sUpdateStopped = true;
    }
}
