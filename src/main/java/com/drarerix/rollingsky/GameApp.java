/*
 * Installs MultiDex, then runs one-time setup at start whose steps depend on which process is
 * running. Every process gets runtime checks, shared preferences and the crash reporter. The UI
 * process also wires up the pay agent, starts the background service and creates the cloud-config
 * objects, while the service process creates the cloud-config objects and starts Wi-Fi watching.
 * Both branches end with update-manager setup. The class also exposes the application context, a
 * main-looper Handler for posting work, and a static instance set in onCreate.
 */
package com.drarerix.rollingsky;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.multidex.MultiDex;

import com.cleanmaster.base.crash.CrashHandlerSDK;
import com.cleanmaster.base.crash.util.system.ConflictCommons;
import com.cleanmaster.base.crash.util.system.ProductId;
import com.cmplay.internalpush.CMPlaySDK;
import com.drarerix.rollingsky.cloud.CloudConfigUpdater;
import com.drarerix.rollingsky.cloud.CloudUpdateReceiver;
import com.drarerix.rollingsky.cloud.WifiStateReceiver;
import com.drarerix.rollingsky.commons.RollingSkyService;
import com.drarerix.rollingsky.pay.AbsPayAgentHolder;
import com.drarerix.rollingsky.pay.PayAgentHolder;
import com.drarerix.rollingsky.sharepreferences.ServicePreferencesHelper;
import com.drarerix.rollingsky.system.RuntimeCheck;
import com.drarerix.rollingsky.update.UpdateManager;
import com.drarerix.rollingsky.util.Commons;
import com.drarerix.rollingsky.util.Env;
import com.drarerix.rollingsky.util.NativeUtil;
import com.drarerix.rollingsky.utils.SharePreferenceHelper;

public class GameApp extends BaseApplication {
    public static Context mContext;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private static GameApp s_Instance;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installing in attachBaseContext lets classes from secondary dex files load before
        // onCreate runs.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        // BaseApplication's process-gated SDK setting runs first.
        super.onCreate();
        // mContext and getInstance stay null until this point.
        mContext = getApplicationContext();
        s_Instance = this;

        initImmediately();

    }

    private void initImmediately() {
        // RuntimeCheck is initialised first, because the UI and service branches and
        // initGameUpdate all call its process checks.
        RuntimeCheck.init(mContext);
        SharePreferenceHelper.init(this,new ServicePreferencesHelper(mContext, SharePreferenceHelper.getPreferencesName()));

        initCrash();
        initUIProcess();
        initServiceProcess();
        CMPlaySDK.mContext = this;
    }

    private void initCrash() {
        String channelId = NativeUtil.getInstance().getChannel();
        CrashHandlerSDK.INSTANCE.init(mContext, "43");
        CrashHandlerSDK.INSTANCE.setChannelIdString(channelId);
        int version = 1;
        CrashHandlerSDK.INSTANCE.setDataVersionInt(version);
        String procName = initProcName(channelId);
        CrashHandlerSDK.INSTANCE.setProcName(procName);
        ConflictCommons.setProductId(ProductId.CN);
        ConflictCommons.setPKG_NAME("com.drarerix.rollingsky_cn");
    }

    @NonNull
    private String initProcName(String channelId) {
        String procName = "";
        String pkg = mContext.getPackageName();
        if (!TextUtils.isEmpty(channelId)) {
            procName += channelId;
        }
        if (!TextUtils.isEmpty(pkg)) {
            procName += "  " + pkg;
        }
        return procName;
    }

    private void initServiceProcess() {
        if (RuntimeCheck.IsServiceProcess()) {
            Log.d("cfcf","serivice init");
            CloudUpdateReceiver.getInstance(mContext);
            CloudConfigUpdater.getInstance(mContext);
            WifiStateReceiver.getInstance().initWifiReceiver();
            initGameUpdate();
        }
    }

    private void initUIProcess() {
        if (RuntimeCheck.IsUIProcess()) {

            // In the UI process only, the pay agent is created, registered with PublicMethodUtil
            // and initialised before the service starts.
            PublicMethodUtil.getInst().setiPublicMethod(new PublicMethodImpt());
            AbsPayAgentHolder payAgentHolder = PayAgentHolder.createInstance();
            PublicMethodUtil.getInst().setPayAgentHolder(payAgentHolder);
            payAgentHolder.init();
            initService();
            CloudUpdateReceiver.getInstance(mContext);
            CloudConfigUpdater.getInstance(mContext);
            initGameUpdate();
        }
    }


    private void initService() {
        final Intent serviceIntent = new Intent(getApplicationContext(), RollingSkyService.class);
        Commons.startService(this, serviceIntent);
    }

    /**
     * The channel ID is set in both processes, and only the UI process also changes the
     * daily-check setting and stops the update service.
     */
    private void initGameUpdate() {
        UpdateManager.setChannelId(Env.getChannelId(mContext));
        if (RuntimeCheck.IsUIProcess()) {
            UpdateManager.setCheckUpdateOnce(this, false);// 取消每天只检查一次的限制
            UpdateManager.stopUpdateService(mContext);
        }
    }

    /**
     * Runnables run on the main thread, whatever thread posts them.
     */
    public void post(Runnable r) {
        mHandler.post(r);
    }

    public void postDelayed(Runnable r, long delay) {
        mHandler.postDelayed(r, delay);
    }

    public static GameApp getInstance(){
        return s_Instance;
    }
}
