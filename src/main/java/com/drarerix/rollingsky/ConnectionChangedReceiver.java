/*
 * Classifies the active connection as none, unknown, Wi-Fi, 2G or 3G and keeps the result in
 * static state shared across the app: APP_NETTYPE and a download buffer size. onReceive turns each
 * connectivity broadcast into a network type. For receivers built in app mode, notifyNetWrokChange
 * then updates the buffer size, and it calls every registered listener only when the type differs
 * from the one last stored. initNetType seeds APP_NETTYPE without notifying anyone, and
 * getDownloadBufferSize recomputes the buffer size directly from the active network.
 */
package com.drarerix.rollingsky;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.drarerix.rollingsky.util.NetUtil;
import com.drarerix.rollingsky.utils.LogUtil;

import java.util.ArrayList;

public class ConnectionChangedReceiver extends BroadcastReceiver {
    private static final String TAG = "ConnectionChangedReceiver";


    // 未知网络
    public static final int NETWORK_TYPE_UNKNOWN = 0;

    // 2G 网络
    public static final int NETWORK_TYPE_2G = 1;

    // 3G 网络
    public static final int NETWORK_TYPE_3G = 2;

    // WIFI 网络
    public static final int NETWORK_TYPE_WIFI = 3;

    // 无网络
    public static final int NETWORK_TYPE_NONE = 4;

    // 应用广播
    public static final int REGIST_TYPE_APP = 0;

    // Pc链接广播
    public static final int REGIST_TYPE_PC_CONN = 1;

    /**
     * 下载buff大小 2G:5k
     */
    public static int buffer_size = 1024;

    /**
     * 网络类型，默认：无网络
     */
    public static int APP_NETTYPE = NETWORK_TYPE_NONE;

    private static int SERVICE_NETTYPE = NETWORK_TYPE_NONE;

    /**
     * 注册类型
     */
    private int registType = REGIST_TYPE_APP;


    /**
     * Called on the thread that delivers the broadcast, with the new type constant, after
     * APP_NETTYPE has already been updated.
     */
    public interface NetworkListener {
        public void NetworkChangeNotify(int networkType);
    }

    /**
     * One static list is shared by all receiver instances. The contains check on register keeps
     * each listener in it only once.
     */
    private static ArrayList<NetworkListener> networkListeners = new ArrayList<NetworkListener>();

    public ConnectionChangedReceiver() {
        registType = REGIST_TYPE_APP;
    }

    /**
     * An unrecognised type leaves registType in app mode, so such a receiver still notifies
     * listeners.
     */
    public ConnectionChangedReceiver(int type) {
        if (type == REGIST_TYPE_APP || REGIST_TYPE_PC_CONN == type) {
            registType = type;
        }
    }

    public static void registerNetworkListener(NetworkListener listener) {
        if (!networkListeners.contains(listener)) {
            networkListeners.add(listener);
        }
    }

    /**
     * Removes by equals; a listener that was never registered is ignored.
     */
    public static void unregisterNetworkListener(NetworkListener listener) {
        if (networkListeners.contains(listener)) {
            networkListeners.remove(listener);
        }
    }

    /**
     * Updates APP_NETTYPE without changing buffer_size or notifying listeners, so a later
     * broadcast reporting the same type triggers nothing.
     */
    public static void initNetType(Context context) {
        int networkState = getNetworkState(context.getApplicationContext());
        if (networkState != APP_NETTYPE) {
            APP_NETTYPE = networkState;
        }
    }

    /**
     * Buffer sizes per type are 5 KB for 2G, 30 KB for 3G and 100 KB for Wi-Fi. None and unknown
     * keep the previous size, so moving from Wi-Fi to none leaves buffer_size at 102400 while
     * listeners still receive NETWORK_TYPE_NONE.
     */
    private static void notifyNetWrokChange(int networkState) {
        switch (networkState) {
            case NETWORK_TYPE_2G:
                buffer_size = 1024 * 5;
                break;
            case NETWORK_TYPE_3G:
                buffer_size = 1024 * 30;
                break;
            case NETWORK_TYPE_WIFI:
                buffer_size = 1024 * 100;
                break;
            case NETWORK_TYPE_NONE:
            case NETWORK_TYPE_UNKNOWN:
            default:
                break;
        }

        if (networkState != APP_NETTYPE) {
            APP_NETTYPE = networkState;
            for (NetworkListener listener : networkListeners) {
                listener.NetworkChangeNotify(networkState);
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            int networkState = getNetworkState(context);
            // A receiver built with REGIST_TYPE_PC_CONN computes the state but neither updates the
            // shared fields nor notifies listeners.
            if (registType == REGIST_TYPE_APP) {
                notifyNetWrokChange(networkState);

            }

        } catch (Exception e) {
            LogUtil.e(e);
        }

    }

    /**
     * 获取当前网络下的下载缓冲区大小
     *
     * @param context
     * @return
     */
    public static int getDownloadBufferSize(Context context) {
        // Unlike getNetworkState, this does not check isConnected. A Wi-Fi network gives 102400, a
        // 2G subtype gives 5120 and any other gives 30720. With no active network, the previous
        // buffer_size is returned unchanged.
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
        if (networkInfo != null) {
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                buffer_size = 1024 * 100;
            } else if (isMobile2G(networkInfo.getSubtype())) {
                buffer_size = 1024 * 5;
            } else {
                buffer_size = 1024 * 30;
            }
        }
        return buffer_size;
    }

    /**
     * 获取当前网络类型
     *
     * @param context
     * @return
     */
    public static int getNetworkState(Context context) {
        if (context == null) {
            return NETWORK_TYPE_UNKNOWN;
        }

        // netType starts at 0, NETWORK_TYPE_UNKNOWN, which is also the result if the lookup
        // throws.
        int netType = 0;
        try {
            ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
            if (networkInfo == null) {
                return NETWORK_TYPE_NONE;
            } else {
                if (networkInfo.isConnected()) {
                    int nType = networkInfo.getType();
                    if (nType == ConnectivityManager.TYPE_WIFI) {
                        // A Wi-Fi connection that NetUtil does not report as active is treated as
                        // no network.
                        netType = NetUtil.isWiFiActive(context) ? NETWORK_TYPE_WIFI : NETWORK_TYPE_NONE;
                    } else {
                        netType = isMobile2G(networkInfo.getSubtype()) ? NETWORK_TYPE_2G : NETWORK_TYPE_3G;
                    }
                } else {
                    netType = NETWORK_TYPE_NONE;
                }
            }
        } catch (Exception ex) {

        }
        return netType;
    }

    /**
     * 判断是否是2g网络
     *
     * @param netType
     * @return
     */
    public static boolean isMobile2G(int netType) {
        // GPRS, EDGE, UMTS and 1xRTT count as 2G. Callers class any other mobile subtype,
        // including an unknown one, as 3G.
        return netType == TelephonyManager.NETWORK_TYPE_GPRS || netType == TelephonyManager.NETWORK_TYPE_EDGE
                || netType == TelephonyManager.NETWORK_TYPE_UMTS || netType == TelephonyManager.NETWORK_TYPE_1xRTT;
    }
}
