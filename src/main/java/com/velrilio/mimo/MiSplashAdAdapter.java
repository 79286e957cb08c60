/*
 * Drives a splash ad from the Xiaomi mediation SDK for the WindMill connector. loadAd resets the
 * state for each load, then either loads at once or registers an init listener with the shared
 * proxy. That listener loads later or reports the init error. loadMimo builds a full-screen config
 * bound to the given activity and container, and the SDK callbacks report skip, click, error and
 * close back to the connector. Load success is reported only from onAdShow, so the ad is already
 * on screen when isReady turns true, and presentVideoAd then just reports that play has started.
 */
package com.velrilio.mimo;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.czhj.sdk.logger.SigmobLog;
import com.velrilio.sdk.WindMillAdRequest;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdAdapter;
import com.velrilio.sdk.base.WMAdBaseConnector;
import com.velrilio.sdk.base.WMAdConnector;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.models.ADStrategy;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.splashad.MMAdSplash;

public class MiSplashAdAdapter extends WMAdAdapter {


    /**
     * Set by initWithAdConnector; every report to the host goes through it and is skipped while it
     * is null.
     */
    private WMAdConnector mWindAdConnector;
    /**
     * True from onAdShow until presentVideoAd or the next loadAd; isReady also needs mAdSplash to
     * be non-null.
     */
    private boolean isReady = false;
    private ADStrategy mADStrategy;
    private MMAdSplash mAdSplash;
    /**
     * Time of onAdShow in milliseconds, 0 while no ad is ready; returned by getAdapterReadyTime.
     */
    private long readyTime = 0;
    /**
     * Guards handleAdClose so the close is reported at most once per load; loadAd clears it.
     */
    private Boolean isCloseToOut = false;

    /**
     * Lets the anonymous listeners pass this adapter to the connector and to the proxy.
     */
    private WMAdAdapter adAdapter = this;

    @Override
    public void initWithAdConnector(WMAdBaseConnector connector) {
        mWindAdConnector = (WMAdConnector) connector;
    }


    @Override
    public void initializeSdk(Context context, ADStrategy adStrategy) {
        try {
            this.mADStrategy = adStrategy;
            MiAdapterProxy.getInstance().initializeSdk(context, adStrategy);
        } catch (Throwable e) {
            // Init failures are only logged; loadAd checks MiAdapterProxy.isInited itself and
            // otherwise waits on an init listener.
            SigmobLog.e("init mimo fail : " + e.getMessage());
        }

    }


    @Override
    public void loadAd(final Activity activity, final ViewGroup container, WindMillAdRequest request, ADStrategy adStrategy, boolean isPreload) {

        try {

            mADStrategy = adStrategy;
            // State from any earlier load is cleared before the null check, so a failed request
            // also leaves isReady false and re-arms the one-time close report.
            isReady = false;
            readyTime = 0;
            isCloseToOut = false;
            // Both are required because the SDK renders the splash straight into this activity and
            // container.
            if (activity == null || container == null) {
                if (mWindAdConnector != null) {
                    mWindAdConnector.adapterDidFailToLoadAd(this, adStrategy, new WMAdapterError(WindMillError.ERROR_AD_REQUEST.getErrorCode(), "activity or viewGroup is null"));
                }
                return;
            }

            String currPlacementId = adStrategy.getPlacement_id();

            SigmobLog.i(getClass().getSimpleName() + " loadAd " + currPlacementId + ":" + MiAdapterProxy.isInited);
            if (MiAdapterProxy.isInited) {

                loadMimo(activity, container, currPlacementId);
            } else {

                // The listener is keyed by this adapter, and handleAdClose and onError remove it.
                // It captures this call's placement id, but onError reports with mADStrategy as it
                // stands when the callback runs.
                MiAdapterProxy.getInstance().addInitListener(adAdapter, new MiAdapterProxy.InitListener() {
                    @Override
                    public void onSuccess() {
                        SigmobLog.i(adAdapter.getClass().getSimpleName() + " addInitListener onSuccess");
                        loadMimo(activity, container, currPlacementId);
                    }

                    @Override
                    public void onError(int code) {
                        SigmobLog.i(adAdapter.getClass().getSimpleName() + " addInitListener onError " + code);
                        if (mWindAdConnector != null) {
                            WMAdapterError windmillError = new WMAdapterError(code, "mimo init onFailed");
                            mWindAdConnector.adapterDidFailToLoadAd(adAdapter, mADStrategy, windmillError);
                        }
                    }
                });
            }

        } catch (Exception e) {

            // Any exception during setup, such as a null adStrategy, becomes a load failure
            // instead of reaching the caller.
            if (mWindAdConnector != null) {
                WMAdapterError windmillError = new WMAdapterError(WindMillError.ERROR_AD_REQUEST.getErrorCode(), e.getMessage());
                mWindAdConnector.adapterDidFailToLoadAd(this, adStrategy, windmillError);
            }
        }

    }

    private void loadMimo(final Activity activity, final ViewGroup container, String currPlacementId) {


        // A new MMAdSplash is created for every load, and onCreate runs on it before load.
        mAdSplash = new MMAdSplash(activity, currPlacementId);
        mAdSplash.onCreate();
        final MMAdConfig adConfig = new MMAdConfig();
        //是否支持Deeplink唤醒app
        adConfig.supportDeeplink = true;
        //图片宽高
        adConfig.imageHeight = MiAdapterProxy.getInstance().screenHeightAsIntDips(activity);
        adConfig.imageWidth = MiAdapterProxy.getInstance().screenWidthAsIntDips(activity);
        //设置view的大小，单位dp
        adConfig.viewWidth = MiAdapterProxy.getInstance().screenWidthAsIntDips(activity);
        adConfig.viewHeight = MiAdapterProxy.getInstance().screenHeightAsIntDips(activity);
        //开屏广告收到广告数据后的超时时长
        adConfig.splashAdTimeOut = 5000;
        // 当前的Activity，用于设置开屏广告的展示容器
        adConfig.setSplashActivity(activity);

        // 设置开屏广告展示容器
        adConfig.setSplashContainer(container);

        // From here the listener owns the lifecycle; onError and both close paths also remove the
        // init listener.
        mAdSplash.load(adConfig, new MMAdSplash.SplashAdInteractionListener() {
            @Override
            public void onAdSkip() {
                SigmobLog.i(adAdapter.getClass().getSimpleName() + " onAdSkip");
                if (mWindAdConnector != null) {
                    mWindAdConnector.adapterDidSkipAd(adAdapter, mADStrategy);
                }
                // A skip is reported to the connector first and then handled as a close.
                handleAdClose();
            }

            @Override
            public void onError(MMAdError adError) {

                SigmobLog.i(adAdapter.getClass().getSimpleName() + " onError: " + adError.toString());
                if (mWindAdConnector != null) {

                    WMAdapterError windmillError = new WMAdapterError(adError.errorCode, adError.errorMessage);
                    // The SDK's error code and message pass through unchanged as a load failure.
                    mWindAdConnector.adapterDidFailToLoadAd(adAdapter, mADStrategy, windmillError);
                }
                MiAdapterProxy.getInstance().removeInitListener(adAdapter);
            }

            @Override
            public void onAdShow() {
                SigmobLog.i(adAdapter.getClass().getSimpleName() + " onAdShow");
                // The splash is already being displayed at this point, so readiness and load
                // success are signalled together at show time.
                isReady = true;
                readyTime = System.currentTimeMillis();
                if (mWindAdConnector != null) {
                    mWindAdConnector.adapterDidLoadAdSuccessAd(adAdapter, mADStrategy);
                }

            }

            @Override
            public void onAdClicked() {

                SigmobLog.i(adAdapter.getClass().getSimpleName() + " onAdClicked");
                if (mWindAdConnector != null) {
                    mWindAdConnector.adapterDidAdClick(adAdapter, mADStrategy);
                }
            }

            @Override
            public void onAdDismissed() {
                SigmobLog.i(adAdapter.getClass().getSimpleName() + " onAdDismissed");
                handleAdClose();
            }
        });

    }

    @Override
    public boolean isReady(ADStrategy adStrategy) {
        return isReady && mAdSplash != null;
    }

    @Override
    public String getChannelSdkVersion() {
        return MiAdapterProxy.getInstance().getSdkVersion();
    }

    @Override
    public void presentVideoAd(Activity activity, ViewGroup viewGroup, ADStrategy adStrategy) {
        try {

            mADStrategy = adStrategy;
            String currPlacementId = adStrategy.getPlacement_id();

            SigmobLog.i(getClass().getSimpleName() + " presentVideoAd " + currPlacementId);

            // The ad is already on screen from onAdShow, so presenting only tells the connector
            // that play has started; nothing is drawn here.
            if (mAdSplash != null && isReady) {
                SigmobLog.i(getClass().getSimpleName() + " presentVideoAd");

                if (mWindAdConnector != null) {
                    mWindAdConnector.adapterDidStartPlayingAd(this, mADStrategy);
                }
            } else {
                if (mWindAdConnector != null) {
                    mWindAdConnector.adapterDidFailToPlayingAd(this, adStrategy, new WMAdapterError(WindMillError.ERROR_AD_PLAY.getErrorCode(), "mKsSplashScreenAd is null"));
                }
            }
            // Cleared in both branches, so a second call without a new load takes the failure
            // path.
            isReady = false;
            readyTime = 0;
        } catch (Exception e) {
            if (mWindAdConnector != null) {

                mWindAdConnector.adapterDidFailToPlayingAd(this, adStrategy, new WMAdapterError(WindMillError.ERROR_AD_PLAY.getErrorCode(), e.getMessage()));
            }
        }


    }

    @Override
    public void destroy() {
        if (mAdSplash != null) {
            // Only the reference is dropped; afterwards isReady returns false.
            mAdSplash = null;
        }
    }

    @Override
    public long getAdapterReadyTime() {
        return readyTime;
    }

    @Override
    public int getAdapterVersion() {
        return MiAdapterProxy.getInstance().getAdapterVersion();
    }

    @Override
    public boolean isInit() {
        return MiAdapterProxy.getInstance().isInit();
    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }


    private void handleAdClose() {

        // Example: onAdSkip and then onAdDismissed both reach this check. The first call sends
        // adapterDidCloseAd and sets the flag, and the second does nothing.
        if (!isCloseToOut) {
            if (mWindAdConnector != null) {
                mWindAdConnector.adapterDidCloseAd(this, mADStrategy);
            }
            isCloseToOut = true;
            MiAdapterProxy.getInstance().removeInitListener(adAdapter);
        }
    }

}
