/*
 * Setting up settings here means asking this context's cloud config updater to fetch.
 */
package com.drarerix.rollingsky.util;

import android.content.Context;

import com.drarerix.rollingsky.cloud.CloudConfigUpdater;

public class Settings {

    public static void init(Context context) {
        CloudConfigUpdater.getInstance(context).update();
    }
}
