/*
 * Hosts the Unity player and passes Android lifecycle events on to the ad wrappers and the pay
 * agent. onCreate sets up full-screen display, GDPR and phone-state permission handling, the
 * connectivity receiver and its listener, the ad list, a delayed Settings load, and the Gz pay and
 * ad contexts. Each later lifecycle callback forwards to every non-null entry of mAdsList and to
 * PayAgentHolder.createInstance(). A static weak reference exposes the current activity to other
 * code without keeping it alive. onDestroy undoes the receiver and listener registrations made in
 * onCreate.
 */
package com.drarerix.rollingsky;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.cmplay.internalpush.CMPPromotionUtils;
import com.cmplay.policy.gdpr.GDPRController;
import com.brinotix.GzAd_Public;
import com.brinotix.GzAndroid;
import com.brinotix.GzPay;
import com.drarerix.rollingsky.ad.AdsFactory;
import com.drarerix.rollingsky.ad.IAds;
import com.drarerix.rollingsky.pay.PayAgentHolder;
import com.drarerix.rollingsky.util.CMLog;
import com.drarerix.rollingsky.util.NativeUtil;
import com.drarerix.rollingsky.util.NetUtil;
import com.drarerix.rollingsky.util.Settings;
import com.drarerix.rollingsky.utils.LogUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class AppActivity extends UnityPlayerActivity {

    public static final String FROM_SOURCE_NOTIFICATION = "from_source_notification";
    public static final String FROM_SOURCE_NOTIFICATION_JUMP_LEVEL = "from_source_notification_jump_level";
    private boolean mJumpLevel = false;
    public int mJumpLevelCount = -1;
    /**
     * It is static so getActivityRef works from any code, and weak so a destroyed activity can
     * still be collected. onCreate sets it and onDestroy clears it to null.
     */
    private static WeakReference<Activity> mActRef;
    private   List<IAds> mAdsList = new ArrayList<>();
    private boolean mIsInitADS = false;
    private ConnectionChangedReceiver mConnectionReceiver = new ConnectionChangedReceiver();

    // 网络恢复时重新初始化配置
    ConnectionChangedReceiver.NetworkListener listener = new ConnectionChangedReceiver.NetworkListener() {
        @Override
        public void NetworkChangeNotify(int networkType) {
            LogUtil.d("AppActivity NetworkChangeNotify");
            // Settings are reloaded only when a network is actually available, so a change to no
            // network triggers nothing.
            if (NetUtil.isNetworkAvailable(GameApp.mContext)) {
                Settings.init(AppActivity.this);
            }
        }
    };

    public static Activity getActivityRef()
    {
        // Returns null before the first onCreate, after onDestroy, or once the activity has been
        // garbage-collected.
        if(mActRef == null)
        {
            return null;
        }
        return mActRef.get();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {

        // Looks up this activity's manifest entry only to log the native library directory. A
        // failed lookup is printed and startup continues.
        try {
            PackageManager pm = this.getPackageManager();
            ComponentName cn = this.getIntent().getComponent();
            ActivityInfo aInfo = pm.getActivityInfo(cn, PackageManager.GET_META_DATA);
            String path = aInfo.applicationInfo.nativeLibraryDir;
            Log.i("unity", "path = " + path);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);

        // Display-cutout mode exists from API 28 on; short-edges mode lets content extend into the
        // cutout area.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(layoutParams);
        }
        CMPPromotionUtils.initPromotionSdk(getApplication());
        GDPRController.setOpenUrlInWebview(true);
        // After GDPR agreement, the listener runs the same phone-state permission check as the
        // block below.
        GDPRController.setAgreeListener(new AppActivityGdprListener(this));
        mActRef = new WeakReference<>(this);

        // Request code 101 is used here and by the GDPR listener for the same permission.
        if (ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.READ_PHONE_STATE) !=
                PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this,
                    new String[]{android.Manifest.permission.READ_PHONE_STATE},101);
        }
        // The pay agent gets onCreate before the intent is parsed, before the network receiver is
        // registered and before the ad SDKs start.
        PayAgentHolder.createInstance().onCreate(this);
        parseIntent(getIntent());
        // The listener goes into ConnectionChangedReceiver's static list, and this receiver
        // instance is registered for connectivity broadcasts. onDestroy undoes both.
        ConnectionChangedReceiver.registerNetworkListener(listener);
        registerReceiver(mConnectionReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        Log.d("vivo_","not gdpr call initAds");
        // An exception from initAds or from any ad's onCreate is printed and the rest of the loop
        // is skipped. Startup continues with whatever ads were added, and mIsInitADS is set to
        // true either way.
        try {
            initAds();
            for (IAds ads : mAdsList) {
                if (ads != null) {
                    ads.onCreate(this);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        mIsInitADS = true;

        // Settings load one second after creation on a Handler created on the main thread. The
        // load is skipped if the activity is already finishing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                Settings.init(AppActivity.this);
            }
        }, 1000);

        // GzPay gets this activity as its context before initPay is called.
        GzAndroid.setContext(this, this);
        GzPay.setContext(this, this);
        GzPay.initPay();
        GzAd_Public.setContext(this, this);
    }

    /**
     * The native update flag is set only when the launching intent carries notification_update as
     * true; a missing extra counts as false. onNewIntent does not call this, so only the intent
     * that created the activity is checked.
     */
    private void parseIntent(Intent intent) {
        if (intent.getBooleanExtra("notification_update", false)) {
            Log.d("cheng","parseIntent");
            NativeUtil.getInstance().setNotifyUpdateFlag();
        }
    }

    @Override
    protected  void onRestart() {
        super.onRestart();
        PayAgentHolder.createInstance().onRestart(this);
    }



    @Override
    public void onResume() {
        super.onResume();
        // Ad wrappers receive each lifecycle event after the superclass has handled it, then the
        // pay agent does.
        for (IAds ads : mAdsList) {
            if (ads != null) {
                ads.onResume(this);
            }
        }
        PayAgentHolder.createInstance().onResume(this);
    }

    /**
     * The ad SDK is initialised with the application, then up to two wrappers are created. Null
     * results are not added, so mAdsList holds zero to two entries.
     */
    private void initAds() {
        AdsFactory.InitAdSdk(getApplication());
        IAds gzAd = AdsFactory.getAdInstance(this, AdsFactory.TYPE_GZ_AD, null);
        if(gzAd != null) {
            mAdsList.add(gzAd);
        }

        IAds mopubAd = AdsFactory.getAdInstance(this, 1, null);
        if(mopubAd != null) {
            mAdsList.add(mopubAd);
        }
    }

    @Override
    public void onStart(){
        super.onStart();

        for (IAds ads : mAdsList) {
            if (ads != null) {
                ads.onStart(this);
            }
        }
        PayAgentHolder.createInstance().onStart(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        PayAgentHolder.createInstance().onNewIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        for (IAds ads : mAdsList) {
            if (ads != null) {
                ads.onPaused(this);
            }
        }

        PayAgentHolder.createInstance().onPause(this);
    }

    @Override
    public  void onStop() {
        super.onStop();
        for (IAds ads : mAdsList) {
            if (ads != null) {
                ads.onStop(this);
            }
        }

        PayAgentHolder.createInstance().onStop(this);
    }

    @Override
    public void onBackPressed() {
        // The superclass handles back first, then the ad wrappers are told.
        super.onBackPressed();
        for (IAds ads : mAdsList) {
            if (ads != null) {
                ads.onBackPressed();
            }
        }
    }

    @Override
    public void onDestroy() {
        // The receiver and listener are removed here, matching onCreate's registrations. The weak
        // reference is then cleared, so getActivityRef returns null.
        super.onDestroy();
        ConnectionChangedReceiver.unregisterNetworkListener(listener);
        unregisterReceiver(mConnectionReceiver);
        mActRef.clear();
        mActRef = null;
        for (IAds ads : mAdsList) {
            if (ads != null) {
                ads.onDestroy(this);
            }
        }

        PayAgentHolder.createInstance().onDestroy(this);
        Log.d("cheng","onDestroy");
    }

    /**
     * Activity results are logged and forwarded only to the pay agent, not to the ad wrappers.
     */
    @Override
    protected void onActivityResult(int request, int response, Intent data) {
        super.onActivityResult(request, response, data);
        CMLog.info("AppActivity", "onActivityResult request = " + request + " response = " + response);
        PayAgentHolder.createInstance().onActivityResult(this, request, response, data);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        return super.onKeyDown(keyCode,event);
    }
}
