/*
 * Adapts the Xiaomi mediation reward video SDK to the WindMill adapter contract. loadAd waits, if
 * needed, for the shared MiAdapterProxy to finish initializing, loadMimo requests an ad and keeps
 * it, and presentVideoAd attaches interaction callbacks and shows it. Every outcome goes to the
 * WMAdConnector set through initWithAdConnector; without it, events are dropped. The flags
 * isReady, readyTime, mIsShown and mIsCloseToOut are shared by the load, show and close paths:
 * loadAd resets all four, and a show attempt that does not throw clears readiness. Close is
 * reported at most once per load, from whichever of the SDK close callback and onDestroy runs
 * first.
 */
package com.velrilio.mimo;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.czhj.sdk.logger.SigmobLog;
import com.miui.zeus.mimo.sdk.ad.reward.RewardVideoAdActivity;
import com.velrilio.sdk.WindMillAdRequest;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdAdapter;
import com.velrilio.sdk.base.WMAdBaseConnector;
import com.velrilio.sdk.base.WMAdConnector;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.models.ADStrategy;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

public class MiRewardAdAdapter extends WMAdAdapter {

    /**
     * Holds the last loaded ad. A held ad is destroyed when a new one loads, and destroy()
     * releases it.
     */
    private MMRewardVideoAd mAdRewardVideoAd;
    /**
     * Alias for this, so the anonymous listeners can pass the adapter itself to the connector and
     * the proxy.
     */
    private WMAdAdapter adAdapter = this;
    private WMAdConnector mWindAdConnector;
    private ADStrategy mADStrategy;
    /**
     * Wall-clock milliseconds at which the last ad loaded. It is 0 when no ad is ready and after
     * any show attempt.
     */
    private long readyTime = 0L;
    private boolean isReady = false;
    /**
     * Set once a close has been reported, so the SDK close callback and onDestroy do not both
     * report it.
     */
    private boolean mIsCloseToOut = false;
    /**
     * Set in onAdShown; onDestroy reports a close only for an ad that reached this point.
     */
    private boolean mIsShown = false;

    public MiRewardAdAdapter() {
    }

    @Override
    public void initWithAdConnector(WMAdBaseConnector baseAdConnector) {
        // The cast throws ClassCastException unless the connector is a WMAdConnector.
        mWindAdConnector = (WMAdConnector) baseAdConnector;
    }

    private WMAdConnector getWindVideoAdConnector() {
        return mWindAdConnector;
    }

    @Override
    public void initializeSdk(Context context, ADStrategy adStrategy) {
        try {
            // Init errors are only logged and never reach the connector.
            mADStrategy = adStrategy;
            MiAdapterProxy.getInstance().initializeSdk(context, adStrategy);
        } catch (Throwable throwable) {
            SigmobLog.e("init mimo fail : " + throwable.getMessage());
        }
    }

    @Override
    public void loadAd(final Activity activity, ViewGroup viewGroup, final WindMillAdRequest adRequest, ADStrategy adStrategy, boolean preLoad) {
        try {
            mADStrategy = adStrategy;
            // Reset first, so a ready flag or close state left by a previous ad cannot carry into
            // this load.
            isReady = false;
            readyTime = 0;
            mIsCloseToOut = false;
            mIsShown = false;
            MiAdapterProxy.getInstance().updatePersonalAdsType();
            final String codeId = adStrategy.getPlacement_id();
            SigmobLog.i(getClass().getSimpleName() + " loadAd " + codeId + ":" + MiAdapterProxy.isInited);
            // If the proxy is not yet initialized, the load is deferred through an init listener
            // keyed by this adapter. An init error code is then reported as a load failure.
            if (MiAdapterProxy.isInited) {
                loadMimo(activity, adRequest, codeId);
            } else {
                MiAdapterProxy.getInstance().addInitListener(adAdapter, new MiAdapterProxy.InitListener() {
                    @Override
                    public void onSuccess() {
                        SigmobLog.i(adAdapter.getClass().getSimpleName() + " addInitListener onSuccess");
                        loadMimo(activity, adRequest, codeId);
                    }

                    @Override
                    public void onError(int code) {
                        SigmobLog.i(adAdapter.getClass().getSimpleName() + " addInitListener onError " + code);
                        if (mWindAdConnector != null) {
                            final WMAdapterError adapterError = new WMAdapterError(code, "mimo init onFailed");
                            mWindAdConnector.adapterDidFailToLoadAd(adAdapter, mADStrategy, adapterError);
                        }
                    }
                });
            }

        } catch (Throwable throwable) {
            // Any throwable during setup, e.g. a null adStrategy, becomes a load failure with the
            // ad-request error code.
            SigmobLog.e("mimo load ", throwable);
            if (getWindVideoAdConnector() != null) {
                final WMAdapterError error = new WMAdapterError(WindMillError.ERROR_AD_REQUEST.getErrorCode(), throwable.getMessage());
                getWindVideoAdConnector().adapterDidFailToLoadAd(adAdapter, mADStrategy, error);
            }
        }
    }

    private void loadMimo(final Activity activity, WindMillAdRequest adRequest, String codeId) {
        MMAdRewardVideo mAdRewardVideo = new MMAdRewardVideo(activity, codeId);
        mAdRewardVideo.onCreate();
        MMAdConfig mMAdConfig = new MMAdConfig();
        mMAdConfig.supportDeeplink = true;
        // Image and view sizes both take the screen size in dips from the proxy.
        mMAdConfig.imageHeight = MiAdapterProxy.getInstance().screenHeightAsIntDips(activity);
        mMAdConfig.imageWidth = MiAdapterProxy.getInstance().screenWidthAsIntDips(activity);
        mMAdConfig.viewWidth = MiAdapterProxy.getInstance().screenWidthAsIntDips(activity);
        mMAdConfig.viewHeight = MiAdapterProxy.getInstance().screenHeightAsIntDips(activity);
        // A fixed reward amount and name are sent with every request, whatever the request holds.
        mMAdConfig.rewardCount = 5;
        mMAdConfig.rewardName = "金币";
        if (!TextUtils.isEmpty(adRequest.getUserId())) {
            mMAdConfig.userId = adRequest.getUserId();
        }
        mMAdConfig.setRewardVideoActivity(activity);

        mAdRewardVideo.load(mMAdConfig, new MMAdRewardVideo.RewardVideoAdListener() {

            @Override
            public void onRewardVideoAdLoaded(MMRewardVideoAd mmRewardVideoAd) {
                SigmobLog.i(adAdapter.getClass().getSimpleName() + " onRewardVideoAdLoad()");
                // Readiness and the timestamp are set before the connector is told, so isReady is
                // already true inside adapterDidLoadAdSuccessAd.
                if (null != mmRewardVideoAd) {
                    isReady = true;
                    readyTime = System.currentTimeMillis();
                    if (mAdRewardVideoAd != null) {
                        mAdRewardVideoAd.destroy();
                    }
                    mAdRewardVideoAd = mmRewardVideoAd;
                    if (getWindVideoAdConnector() != null) {
                        getWindVideoAdConnector().adapterDidLoadAdSuccessAd(adAdapter, mADStrategy);
                    }
                } else {
                    if (getWindVideoAdConnector() != null) {
                        // A null ad counts as a failure, using the code and message of an
                        // MMAdError built from -100.
                        MMAdError error = new MMAdError(-100);
                        final WMAdapterError adapterError = new WMAdapterError(error.errorCode, error.errorMessage);
                        getWindVideoAdConnector().adapterDidFailToLoadAd(adAdapter, mADStrategy, adapterError);
                    }
                }
            }

            @Override
            public void onRewardVideoAdLoadError(MMAdError error) {
                SigmobLog.i(adAdapter.getClass().getSimpleName() + " onRewardVideoAdLoadError:" + error.toString());
                if (getWindVideoAdConnector() != null) {
                    final WMAdapterError adapterError = new WMAdapterError(error.errorCode, error.errorMessage);
                    getWindVideoAdConnector().adapterDidFailToLoadAd(adAdapter, mADStrategy, adapterError);
                }
                // Load errors drop this adapter's init listener on the proxy; the success path
                // does not.
                MiAdapterProxy.getInstance().removeInitListener(adAdapter);
            }
        });

    }

    @Override
    public long getAdapterReadyTime() {
        return readyTime;
    }

    @Override
    public String getChannelSdkVersion() {
        return MiAdapterProxy.getInstance().getSdkVersion();
    }

    @Override
    public boolean isReady(ADStrategy adStrategy) {
        // Needs both the flag and a held ad; the strategy argument is ignored.
        return isReady && mAdRewardVideoAd != null;
    }


    @Override
    public void presentVideoAd(final Activity activity, ViewGroup viewGroup, ADStrategy adStrategy) {
        try {
            SigmobLog.i(getClass().getSimpleName() + " presentVideoAd " + adStrategy.getPlacement_id());
            mADStrategy = adStrategy;
            // The listener is attached just before showAd, so its callbacks report the mADStrategy
            // passed to this call.
            if (isReady && mAdRewardVideoAd != null) {
                mAdRewardVideoAd.setInteractionListener(new MMRewardVideoAd.RewardVideoAdInteractionListener() {
                    @Override
                    public void onAdShown(MMRewardVideoAd mmRewardVideoAd) {
                        SigmobLog.i(adAdapter.getClass().getSimpleName() + " onAdShown()");
                        mIsShown = true;
                        if (getWindVideoAdConnector() != null) {
                            getWindVideoAdConnector().adapterDidStartPlayingAd(adAdapter, mADStrategy);
                        }
                    }

                    @Override
                    public void onAdClicked(MMRewardVideoAd mmRewardVideoAd) {
                        SigmobLog.i(adAdapter.getClass().getSimpleName() + " onAdClicked()");
                        if (getWindVideoAdConnector() != null) {
                            getWindVideoAdConnector().adapterDidAdClick(adAdapter, mADStrategy);
                        }
                    }

                    @Override
                    public void onAdError(MMRewardVideoAd mmRewardVideoAd, MMAdError error) {
                        SigmobLog.i(adAdapter.getClass().getSimpleName() + " onAdError:" + error.toString());
                        if (getWindVideoAdConnector() != null) {
                            final WMAdapterError adapterError = new WMAdapterError(error.errorCode, error.errorMessage);
                            getWindVideoAdConnector().adapterDidFailToPlayingAd(adAdapter, mADStrategy, adapterError);
                        }
                        MiAdapterProxy.getInstance().removeInitListener(adAdapter);
                    }

                    @Override
                    public void onAdVideoComplete(MMRewardVideoAd mmRewardVideoAd) {
                        SigmobLog.i(adAdapter.getClass().getSimpleName() + " onAdVideoComplete()");
                    }

                    @Override
                    public void onAdClosed(MMRewardVideoAd mmRewardVideoAd) {
                        SigmobLog.i(adAdapter.getClass().getSimpleName() + " onAdClosed()");
                        // Reported only the first time; after that, this callback and onDestroy
                        // both skip the close.
                        if (getWindVideoAdConnector() != null && !mIsCloseToOut) {
                            getWindVideoAdConnector().adapterDidCloseAd(adAdapter, mADStrategy);
                            mIsCloseToOut = true;
                        }
                        MiAdapterProxy.getInstance().removeInitListener(adAdapter);
                    }

                    @Override
                    public void onAdReward(MMRewardVideoAd mmRewardVideoAd, MMAdReward mmAdReward) {
                        SigmobLog.i(adAdapter.getClass().getSimpleName() + " onAdReward " + mmAdReward.isValid);
                        if (getWindVideoAdConnector() != null) {
                            // The SDK's validity flag is passed through, so an invalid reward
                            // still reaches the connector as false.
                            getWindVideoAdConnector().adapterDidRewardAd(adAdapter, mADStrategy, mmAdReward.isValid);
                        }
                    }

                    @Override
                    public void onAdVideoSkipped(MMRewardVideoAd mmRewardVideoAd) {
                        SigmobLog.i(adAdapter.getClass().getSimpleName() + " onAdVideoSkipped()");
                    }
                });
                mAdRewardVideoAd.showAd(activity);

            } else {
                // Presenting without a ready ad is reported as a play failure and does not throw.
                if (getWindVideoAdConnector() != null) {
                    final WMAdapterError error = new WMAdapterError(WindMillError.ERROR_AD_PLAY.getErrorCode(), "成功加载广告后再进行广告展示！");
                    getWindVideoAdConnector().adapterDidFailToPlayingAd(adAdapter, mADStrategy, error);
                }
            }
            // Readiness is cleared after any attempt that did not throw, whether the ad was shown
            // or rejected, so one loaded ad cannot be presented twice. An exception skips this
            // reset.
            readyTime = 0;
            isReady = false;

        } catch (Throwable throwable) {
            SigmobLog.e("mimo show ", throwable);
            if (getWindVideoAdConnector() != null) {
                final WMAdapterError error = new WMAdapterError(WindMillError.ERROR_AD_PLAY.getErrorCode(), throwable.getMessage());
                getWindVideoAdConnector().adapterDidFailToPlayingAd(adAdapter, mADStrategy, error);
            }
        }
    }

    @Override
    public void destroy() {
        // The state is reset only when an ad is held; with none, destroy changes nothing. mIsShown
        // is left unchanged in both cases.
        if (mAdRewardVideoAd != null) {
            mAdRewardVideoAd.destroy();
            mAdRewardVideoAd = null;
            readyTime = 0;
            isReady = false;
            mIsCloseToOut = false;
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
    public void onCreate(Activity activity) {
        SigmobLog.i(adAdapter.getClass().getSimpleName() + " onCreate:" + activity.getClass().getName());

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {
        try {
            SigmobLog.i(adAdapter.getClass().getSimpleName() + " onDestroy:" + activity.getClass().getName());
            // Fallback close signal: when the SDK reward activity is destroyed after the ad was
            // shown and no close has been reported, the close is sent from here.
            if (activity instanceof RewardVideoAdActivity) {
                if (getWindVideoAdConnector() != null && !mIsCloseToOut && mIsShown) {
                    getWindVideoAdConnector().adapterDidCloseAd(adAdapter, mADStrategy);
                    mIsCloseToOut = true;
                }
            }
        } catch (Exception e) {
            // Exceptions are printed and swallowed, so this lifecycle hook does not throw to its
            // caller.
            e.printStackTrace();
        }
    }
}
