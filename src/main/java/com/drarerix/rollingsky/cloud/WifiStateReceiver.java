/*
 * Refetches the cloud config whenever a connectivity change arrives while Wi-Fi is active. The one
 * shared receiver registers on GameApp.mContext, so that context must be set before
 * initWifiReceiver runs.
 */
package com.drarerix.rollingsky.cloud;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.drarerix.rollingsky.GameApp;
import com.drarerix.rollingsky.util.NetUtil;

// Wi-Fi 连上时更新云端配置
public class WifiStateReceiver extends BroadcastReceiver {
    private static final WifiStateReceiver sInstance = new WifiStateReceiver();
    private Context mRegisteredOn;

    public static WifiStateReceiver getInstance() {
        return sInstance;
    }

    public synchronized void initWifiReceiver() {
        // Repeated init calls on the same context do not register the receiver again.
        if (mRegisteredOn != GameApp.mContext) {
            mRegisteredOn = GameApp.mContext;
            mRegisteredOn.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Changes to mobile data and disconnects start no fetch.
        if (NetUtil.isWiFiActive(context)) {
            CloudConfigUpdater.getInstance(context).update();
        }
    }
}
