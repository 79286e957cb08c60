/*
 * Gives the pay side the app's channel id, version code, a user-data string and a place to keep
 * order ids, reaching the context and preferences through SharePreferenceHelper.
 */
package com.drarerix.rollingsky;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.TextUtils;

import com.drarerix.rollingsky.util.Env;
import com.drarerix.rollingsky.utils.SharePreferenceHelper;

import java.util.UUID;

public class PublicMethodImpt implements PublicMethodUtil.IPublicMethod {
    private static final String KEY_INSTALL_ID = "install_id";
    private static final String KEY_ORDER_ID = "order_id";

    @Override
    public String getChannelId() {
        return Env.getChannelId(SharePreferenceHelper.getContext());
    }

    @Override
    public String getVersionCode() {
        Context context = SharePreferenceHelper.getContext();
        try {
            // The installed package's int versionCode as text; if the package is not found the
            // result is "".
            return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    @Override
    public String getUserData() {
        // The install id is made once: the first call stores a random UUID and later calls read it
        // back.
        String installId = SharePreferenceHelper.getString(KEY_INSTALL_ID, "");
        if (TextUtils.isEmpty(installId)) {
            installId = UUID.randomUUID().toString();
            SharePreferenceHelper.setString(KEY_INSTALL_ID, installId);
        }
        String deviceId = Settings.Secure.getString(SharePreferenceHelper.getContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // Makes "install,android,install", for example "u,d,u"; a null Android id appears as
        // "null".
        return installId + "," + deviceId + "," + installId;
    }

    @Override
    public void saveOrderId(String orderId) {
        // Only the latest order id is kept, because each call overwrites the last one.
        SharePreferenceHelper.setString(KEY_ORDER_ID, orderId);
    }
}
