/*
 * Starts a service from any context, logging the error instead of throwing when the platform
 * refuses the start.
 */
package com.drarerix.rollingsky.util;

import android.content.Context;
import android.content.Intent;

import com.drarerix.rollingsky.utils.LogUtil;

public class Commons {

    public static void startService(Context context, Intent intent) {
        try {
            context.startService(intent);
        } catch (Exception e) { // 后台启动受限 (Android 8+)
            LogUtil.e(e);
        }
    }
}
