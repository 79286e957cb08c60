/*
 * Holds the process-wide start-up state of the mediation ad SDK and the listeners that adapters
 * register to learn how that start-up ends. initializeSdk starts the SDK at most once per run of
 * attempts: it looks up the app label, requests an asynchronous init, and the SDK callback sets
 * the static isInited flag and passes the result to every registered listener. Listeners are keyed
 * by adapter, so each adapter has at most one and registering again replaces it. The class also
 * converts screen sizes to dips and copies the app's personalized-ad setting into the SDK.
 */
package com.velrilio.mimo;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.czhj.sdk.logger.SigmobLog;
import com.velrilio.sdk.WindMillAd;
import com.velrilio.sdk.base.WMAdAdapter;
import com.velrilio.sdk.models.ADStrategy;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MiAdapterProxy {

    /**
     * Set to false when an init request starts and to true when the callback reports either
     * success or failure, so it means "finished", not "succeeded".
     */
    public static boolean isInited;
    /**
     * A plain HashMap read by the SDK callbacks and written by add/removeInitListener, with no
     * locking of its own.
     */
    public static Map<WMAdAdapter, InitListener> initListeners = new HashMap<>();
    /**
     * Guards initializeSdk: set once the init request is made and reset to false only in onFailed,
     * so a failed start lets the next call try again.
     */
    private volatile boolean isInit = false;
    private final int adapterVersion = 11100;
    private static MiAdapterProxy mInstance;

    interface InitListener {
        void onSuccess();

        void onError(int code);
    }

    /**
     * The class lock makes concurrent first calls share a single instance.
     */
    public static MiAdapterProxy getInstance() {
        synchronized (MiAdapterProxy.class) {
            if (mInstance == null) {
                mInstance = new MiAdapterProxy();
            }
            return mInstance;
        }

    }

    /**
     * Synchronized together with the isInit check, so a second call made while a request is
     * pending does nothing.
     */
    protected synchronized void initializeSdk(Context context, ADStrategy strategy) {
        if (!isInit) {
            String appId = strategy.getAppId();
            String appName = "unknown";
            // If the label lookup throws, appName stays "unknown" and init still goes ahead.
            try {
                PackageManager packageManager = context.getPackageManager();
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
                appName = (String) packageManager.getApplicationLabel(applicationInfo);
            } catch (Exception e) {

            } catch (Throwable e) {

            }
            // Cleared before the request so callers polling the flag treat the SDK as not ready
            // until a callback arrives.
            isInited = false;
            MiMoNewSdk.init(context, appId, appName, new MIMOAdSdkConfig.Builder()
                            .setDebug(true)
                            .setStaging(false)
                            .build(),
                    new IMediationConfigInitListener() {
                        @Override
                        public void onSuccess() {
                            isInited = true;
                            SigmobLog.i(this.getClass().getName() + " mediation config init success");
                            // Listeners are read when the callback fires, so an adapter that
                            // registers afterwards is not told the outcome. On success they stay
                            // in the map.
                            boolean hasListeners = initListeners != null;
                            hasListeners &= initListeners.size() > 0;
                            if (hasListeners) {
                                Iterator<MiAdapterProxy.InitListener> it = initListeners.values().iterator();
                                while (it.hasNext()) {
                                    MiAdapterProxy.InitListener listener = it.next();
                                    if (listener != null)
                                        listener.onSuccess();
                                }
                            }

                        }

                        @Override
                        public void onFailed(int code) {
                            isInited = true;
                            isInit = false;
                            SigmobLog.i(this.getClass().getName() + " mediation config init failed");
                            boolean hasListeners = initListeners != null;
                            hasListeners &= initListeners.size() > 0;
                            if (hasListeners) {
                                Iterator<MiAdapterProxy.InitListener> it = initListeners.values().iterator();
                                while (it.hasNext()) {
                                    MiAdapterProxy.InitListener listener = it.next();
                                    if (listener != null)
                                        listener.onError(code);
                                }
                                // After a failure the map is emptied, so adapters must register
                                // again to hear the result of a retry.
                                initListeners.clear();
                            }
                        }
                    });
            // Marks the request as made so that later calls skip init; the outcome is only known
            // once a callback runs.
            isInit = true;
            SigmobLog.i(getClass().getName() + " initializeSdk:" + appId);
        }
    }

    public boolean isInit() {
        return isInit;
    }

    public int getAdapterVersion() {
        return this.adapterVersion;
    }



    /**
     * Converts pixels to dips and rounds to nearest: 1080 px at density 2.75 gives 392.7, plus 0.5
     * is 393.2, truncated to 393.
     */
    public int screenWidthAsIntDips(Context context) {
        return (int) (context.getResources().getDisplayMetrics().widthPixels / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public int screenHeightAsIntDips(Context context) {
        return (int) (context.getResources().getDisplayMetrics().heightPixels / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Fills the real display size, including system decoration areas. Before API 17 it calls the
     * method by reflection, and if that fails the metrics are returned unfilled.
     */
    private DisplayMetrics getRealMetrics(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        Display display = wm.getDefaultDisplay();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealMetrics(metrics);
        } else {
            try {
                Class<?> c = Class.forName("android.view.Display");
                Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
                method.invoke(display, metrics);
            } catch (Exception e) {
                SigmobLog.e(e.getMessage());
            }
        }
        return metrics;
    }

    /**
     * Copies the host's personalized-ad switch into the SDK; any exception is printed and not
     * rethrown.
     */
    public void updatePersonalAdsType() {
        try {
            boolean result = WindMillAd.sharedAds().isPersonalizedAdvertisingOn();
            MiMoNewSdk.setPersonalizedAdEnabled(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * put replaces any listener already stored for the same adapter.
     */
    public void addInitListener(WMAdAdapter adapter, InitListener initListener) {
        if (initListeners != null) {
            initListeners.put(adapter, initListener);
        }
    }

    public void removeInitListener(WMAdAdapter adapter) {
        if (initListeners != null && initListeners.containsKey(adapter)) {
            initListeners.remove(adapter);
        }
    }

    public String getSdkVersion() {
        return "1.8.2";
    }
}
