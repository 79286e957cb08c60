/*
 * Fetches the cloud config JSON over HTTP, saves the body in shared preferences and broadcasts
 * ACTION_CLOUD_CONFIG_UPDATED within the app's package, where CloudUpdateReceiver acts on it. The
 * instance is a lazily created singleton whose context is refreshed on each getInstance call.
 */
package com.drarerix.rollingsky.cloud;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.drarerix.rollingsky.utils.LogUtil;
import com.drarerix.rollingsky.utils.NetworkUtil;
import com.drarerix.rollingsky.utils.SharePreferenceHelper;

import java.util.HashMap;

// 云端配置：拉取、保存并广播更新
public class CloudConfigUpdater {
    public static final String ACTION_CLOUD_CONFIG_UPDATED = "com.drarerix.rollingsky.action.CLOUD_CONFIG_UPDATED";
    public static final String KEY_CLOUD_CONFIG = "key_cloud_config_json";
    private static final String DEFAULT_CONFIG_URL = "http://config.example/rollingsky/cloud_config.json";

    private static CloudConfigUpdater sInstance;
    private Context mContext;

    public static synchronized CloudConfigUpdater getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new CloudConfigUpdater();
        }
        // Keeps only the application context, so the long-lived singleton holds no activity.
        sInstance.mContext = context.getApplicationContext();
        return sInstance;
    }

    public void update() {
        // The cloud.config.url system property overrides the default address.
        String url = System.getProperty("cloud.config.url", DEFAULT_CONFIG_URL);
        NetworkUtil.getInstance().getAsync(url, new HashMap<String, String>(), new NetworkUtil.ICallback() {
            @Override
            public void onResponse(int status, String body) {
                LogUtil.d("CloudConfigUpdater update status=" + status);
                // Only a 200 with a non-empty body replaces the stored config; any other reply
                // keeps the last saved copy and sends no broadcast.
                if (status == 200 && !TextUtils.isEmpty(body)) {
                    SharePreferenceHelper.setString(KEY_CLOUD_CONFIG, body);
                    Intent intent = new Intent(ACTION_CLOUD_CONFIG_UPDATED);
                    // Limiting the intent to this package keeps the update broadcast from reaching
                    // other apps.
                    intent.setPackage(mContext.getPackageName());
                    mContext.sendBroadcast(intent);
                }
            }
        });
    }
}
