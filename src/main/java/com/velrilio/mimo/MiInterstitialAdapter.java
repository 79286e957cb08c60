/*
 * Connects the host ad framework's interstitial slot to the Mi full-screen interstitial SDK.
 * loadAd clears the ready state and runs loadMimo at once if MiAdapterProxy reports it is
 * initialized; otherwise it waits for the proxy's init callback. loadMimo builds a screen-sized
 * config and loads the ad; on success the ad is stored and marked ready with a timestamp.
 * presentVideoAd attaches a listener that maps SDK show, click, close and render-failure events
 * onto connector calls, then shows the ad. The fields isReady, readyTime, interstitialAd and
 * mADStrategy are shared by these paths, and initWithAdConnector must run first or every result is
 * silently dropped.
 */
package com.velrilio.mimo;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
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
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;

public class MiInterstitialAdapter extends WMAdAdapter {
    /**
     * Kept so the anonymous listeners below can pass the adapter itself to the connector and the
     * proxy, since inside them `this` is the listener.
     */
    private WMAdAdapter adAdapter = this;
    /**
     * Null until initWithAdConnector runs; each report is guarded by a null check, so events
     * before that are only logged.
     */
    private WMAdConnector mWindAdConnector;
    /**
     * Set to true only on a successful load; cleared when a new load starts, after any present
     * attempt and on destroy.
     */
    private boolean isReady = false;
    /**
     * Wall-clock time of the last successful load, returned by getAdapterReadyTime; 0 means
     * nothing is ready.
     */
    private long readyTime = 0;

    @Override
    public void initWithAdConnector(WMAdBaseConnector baseAdConnector) {
        // The cast throws if the framework passes a connector of another type; nothing here
        // catches it.
        this.mWindAdConnector = (WMAdConnector) baseAdConnector;
    }

    private WMAdConnector getWindVideoAdConnector() {
        return mWindAdConnector;
    }

    @Override
    public void initializeSdk(Context context, ADStrategy adStrategy) { //初始化联盟
        try {
            this.mADStrategy = adStrategy;
            // Any failure is only logged, so loading still depends on MiAdapterProxy.isInited
            // rather than on this call succeeding.
            MiAdapterProxy.getInstance().initializeSdk(context, adStrategy);
        } catch (Throwable e) {
            SigmobLog.e("init mimo fail : " + e.getMessage());
        }
    }


    /**
     * The strategy from the latest initializeSdk, loadAd or presentVideoAd; callbacks read it when
     * they fire, so a later call changes what a pending callback reports.
     */
    private ADStrategy mADStrategy;
    /**
     * The loaded ad ready to show; the loader in loadMimo is a separate local object, and this
     * field is assigned only in its success callback.
     */
    private MMFullScreenInterstitialAd interstitialAd;


    @Override
    public void loadAd(Activity activity, ViewGroup viewGroup, WindMillAdRequest adRequest, ADStrategy adStrategy, boolean skipInit) {
        try {
            this.mADStrategy = adStrategy;

            // Cleared before the request so isReady reports false while it is in flight, even
            // though a previously loaded ad is still held.
            isReady = false;
            readyTime = 0;
            MiAdapterProxy.getInstance().updatePersonalAdsType();
            String posid = adStrategy.getPlacement_id();
            // String.valueOf turns a missing key into the text "null"; a null options map throws
            // and is reported by the catch below.
            String subType = String.valueOf(adStrategy.getOptions().get("subType"));  //这里只用于打印log
            SigmobLog.i(getClass().getSimpleName() + " loadAd " + posid + " subType " + subType + ":" + MiAdapterProxy.isInited);
            if (MiAdapterProxy.isInited) {
                loadMimo(activity, adRequest, posid);
            } else {
                // Defers the load until the proxy finishes initializing, registering the listener
                // under this adapter; an init error becomes a load failure carrying the proxy's
                // error code.
                MiAdapterProxy.getInstance().addInitListener(adAdapter, new MiAdapterProxy.InitListener() {
                    @Override
                    public void onSuccess() {
                        SigmobLog.i(adAdapter.getClass().getSimpleName() + " addInitListener onSuccess");
                        loadMimo(activity, adRequest, posid);
                    }

                    @Override
                    public void onError(int err) {
                        SigmobLog.i(adAdapter.getClass().getSimpleName() + " addInitListener onError " + err);
                        if (mWindAdConnector != null) {
                            WMAdapterError error = new WMAdapterError(err, "mimo init onFailed");
                            mWindAdConnector.adapterDidFailToLoadAd(adAdapter, mADStrategy, error);
                        }

                    }
                });
            }

        } catch (Throwable e) {
            // Covers only failures thrown synchronously here; errors inside the deferred listener
            // or SDK callbacks are not caught by this block.
            if (mWindAdConnector != null) {
                WMAdapterError error = new WMAdapterError(WindMillError.ERROR_AD_REQUEST.getErrorCode(), "catch mimo loadAd error " + e.getMessage());
                getWindVideoAdConnector().adapterDidFailToLoadAd(adAdapter, adStrategy, error);
            }
        }
    }

    private void loadMimo(Activity activity, WindMillAdRequest adRequest, String posId) {
        // onCreate is called on the loader before load, as the SDK's lifecycle expects.
        MMAdFullScreenInterstitial interstitialAd = new MMAdFullScreenInterstitial(activity, posId);
        interstitialAd.onCreate();
        MMAdConfig adConfig = new MMAdConfig();
        //支持deeplink
        adConfig.supportDeeplink = true;
        // Image and view sizes are both set to the full screen size in dips, so the creative is
        // requested at screen size.
        adConfig.imageHeight = MiAdapterProxy.getInstance().screenHeightAsIntDips(activity);
        adConfig.imageWidth = MiAdapterProxy.getInstance().screenWidthAsIntDips(activity);
        adConfig.viewWidth = MiAdapterProxy.getInstance().screenWidthAsIntDips(activity);
        adConfig.viewHeight = MiAdapterProxy.getInstance().screenHeightAsIntDips(activity);

        // The user id is set only when present; null or empty leaves the config default.
        if (!TextUtils.isEmpty(adRequest.getUserId())) {
            adConfig.userId = adRequest.getUserId();
        }
        adConfig.setInsertActivity(activity);
        interstitialAd.load(adConfig, new MMAdFullScreenInterstitial.FullScreenInterstitialAdListener() {
            @Override
            public void onFullScreenInterstitialAdLoadError(MMAdError mmAdError) {
                SigmobLog.i(adAdapter.getClass().getSimpleName() + " onFullScreenInterstitialAdLoadError:" + mmAdError.toString());
                if (getWindVideoAdConnector() != null) {

                    WMAdapterError adapterError = new WMAdapterError(mmAdError.errorCode, mmAdError.errorMessage);
                    getWindVideoAdConnector().adapterDidFailToLoadAd(adAdapter, mADStrategy, adapterError);
                }

                // The init listener registered under this adapter is removed once the load has
                // ended in failure.
                MiAdapterProxy.getInstance().removeInitListener(adAdapter);

            }

            @Override
            public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                SigmobLog.i(adAdapter.getClass().getSimpleName() + " onFullScreenInterstitialAdLoaded()");
                if (mmFullScreenInterstitialAd != null) { //正常有ad时

                    // Ready state and timestamp are set before the previous ad is released and
                    // replaced, so only one loaded ad is held at a time.
                    isReady = true;
                    readyTime = System.currentTimeMillis();
                    if (MiInterstitialAdapter.this.interstitialAd != null) {
                        MiInterstitialAdapter.this.interstitialAd.onDestroy();
                    }
                    MiInterstitialAdapter.this.interstitialAd = mmFullScreenInterstitialAd;
                    if (getWindVideoAdConnector() != null) {
                        getWindVideoAdConnector().adapterDidLoadAdSuccessAd(adAdapter, mADStrategy);
                    }
                } else {
                    if (getWindVideoAdConnector() != null) {
                        //ad为空时使用自定义的-100错误码
                        MMAdError mmAdError = new MMAdError(-100);
                        WMAdapterError adapterError = new WMAdapterError(mmAdError.errorCode, mmAdError.errorMessage);
                        getWindVideoAdConnector().adapterDidFailToLoadAd(adAdapter, mADStrategy, adapterError);
                    }

                }
            }
        });
    }


    @Override
    public boolean isReady(ADStrategy adStrategy) {
        // Both conditions are needed: after a present isReady is false even though the old ad
        // object is still held.
        return isReady && interstitialAd != null;
    }


    @Override
    public void presentVideoAd(Activity activity, ViewGroup viewGroup, ADStrategy adStrategy) {
        try {
            SigmobLog.i(getClass().getSimpleName() + " presentVideoAd " + adStrategy.getPlacement_id());
            this.mADStrategy = adStrategy;
            // Without a loaded ad the else branch reports a play failure with ERROR_AD_PLAY
            // instead of showing.
            if (interstitialAd != null && isReady) {
                interstitialAd.setInteractionListener(new MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener() {
                    @Override
                    public void onAdRenderFail(MMFullScreenInterstitialAd mmFullScreenInterstitialAd, int errCode, String errMsg) {
                        SigmobLog.i(adAdapter.getClass().getSimpleName() + " onAdError:" + errCode + ":" + errMsg);
                        if (getWindVideoAdConnector() != null) {
                            WMAdapterError adapterError = new WMAdapterError(errCode, errMsg);
                            getWindVideoAdConnector().adapterDidFailToPlayingAd(adAdapter, mADStrategy, adapterError);
                        }

                        MiAdapterProxy.getInstance().removeInitListener(adAdapter);
                    }

                    @Override
                    public void onAdShown(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                        SigmobLog.i(adAdapter.getClass().getSimpleName() + " onAdShown()");
                        if (getWindVideoAdConnector() != null) {
                            // The SDK's shown event is reported to the framework as the ad
                            // starting to play.
                            getWindVideoAdConnector().adapterDidStartPlayingAd(adAdapter, mADStrategy);

                        }
                    }

                    @Override
                    public void onAdClicked(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                        SigmobLog.i(adAdapter.getClass().getSimpleName() + " onAdClicked()");
                        if (getWindVideoAdConnector() != null) {
                            getWindVideoAdConnector().adapterDidAdClick(adAdapter, mADStrategy);
                        }
                    }

                    @Override
                    public void onAdVideoComplete(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                        // Video completion and skip are only logged; no connector event is sent
                        // for them.
                        SigmobLog.i(adAdapter.getClass().getSimpleName() + " onAdVideoComplete()");

                    }

                    @Override
                    public void onAdVideoSkipped(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                        SigmobLog.i(adAdapter.getClass().getSimpleName() + " onAdVideoSkipped()");

                    }

                    @Override
                    public void onAdClosed(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                        SigmobLog.i(adAdapter.getClass().getSimpleName() + " onAdClosed()");
                        if (getWindVideoAdConnector() != null) {
                            getWindVideoAdConnector().adapterDidCloseAd(adAdapter, mADStrategy);
                        }

                        // Closing ends the ad's life here, so the adapter's init listener is
                        // removed as after a load failure.
                        MiAdapterProxy.getInstance().removeInitListener(adAdapter);
                    }
                });
                interstitialAd.showAd(activity);
            } else {
                if (getWindVideoAdConnector() != null) {
                    WMAdapterError adapterError = new WMAdapterError(WindMillError.ERROR_AD_PLAY.getErrorCode(), "成功加载广告后再进行广告展示！");
                    getWindVideoAdConnector().adapterDidFailToPlayingAd(adAdapter, adStrategy, adapterError);
                }
            }
            // Runs after both branches, so one load allows one show: load succeeds, isReady
            // becomes true, the first present shows and clears it, and a second present without
            // reloading takes the failure branch.
            isReady = false;
            readyTime = 0;
        } catch (Throwable e) {
            if (getWindVideoAdConnector() != null) {
                WMAdapterError adapterError = new WMAdapterError(WindMillError.ERROR_AD_PLAY.getErrorCode(), "catch mimo presentVideoAd error " + e.getMessage());
                getWindVideoAdConnector().adapterDidFailToPlayingAd(adAdapter, adStrategy, adapterError);
            }
        }


    }


    @Override
    public void destroy() {
        // Does nothing when no ad is held; otherwise it releases the SDK ad and resets the ready
        // state.
        if (interstitialAd != null) {
            interstitialAd.onDestroy();
            interstitialAd = null;
            isReady = false;
            readyTime = 0;
        }
    }

    @Override
    public boolean isInit() {
        return MiAdapterProxy.getInstance().isInit();
    }

    @Override
    public int getAdapterVersion() {
        return MiAdapterProxy.getInstance().getAdapterVersion();
    }

    @Override
    public long getAdapterReadyTime() {
        // 0 whenever no loaded ad is waiting to be shown.
        return readyTime;
    }

    @Override
    public String getChannelSdkVersion() {
        return MiAdapterProxy.getInstance().getSdkVersion();
    }

    /**
     * The activity lifecycle hooks are not used by this adapter.
     */
    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }



    @Override
    public void onCreate(Activity activity) {

    }
}
