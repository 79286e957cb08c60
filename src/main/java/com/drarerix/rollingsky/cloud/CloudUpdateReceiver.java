/*
 * Listens for the in-app config-updated broadcast and, on each one, asks NotificationUtil to check
 * whether to show a notification. One static receiver is registered on the application context
 * whenever getInstance sees a different context.
 */
package com.drarerix.rollingsky.cloud;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.drarerix.rollingsky.notification.NotificationUtil;

// 云端配置更新后检查推送通知
public class CloudUpdateReceiver extends BroadcastReceiver {
    private static final CloudUpdateReceiver sInstance = new CloudUpdateReceiver();
    private Context mRegisteredOn;

    public static synchronized CloudUpdateReceiver getInstance(Context context) {
        Context app = context.getApplicationContext();
        // Registering only on a new context avoids duplicate registrations, which would run
        // onReceive twice per broadcast.
        if (sInstance.mRegisteredOn != app) {
            sInstance.mRegisteredOn = app;
            IntentFilter filter = new IntentFilter(CloudConfigUpdater.ACTION_CLOUD_CONFIG_UPDATED);
            // From Android 13 a runtime receiver must say whether it is exported; not exported
            // admits only this app's broadcasts.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                app.registerReceiver(sInstance, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                app.registerReceiver(sInstance, filter);
            }
        }
        return sInstance;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationUtil.checkAndShowNotification(context);
    }
}
