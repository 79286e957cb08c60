/*
 * Connects the framework's native ad slot to the Mi SDK by delegating to a MiNativeAd chosen per
 * load. loadAd reads the templateType option and fails at once if it is missing or empty;
 * otherwise, after the proxy is initialized, loadMimo picks MiNativeExpressAd for "0" and
 * MiNativeUnifiedAd for anything else. The delegate reports back through the AdListener methods
 * here, which set the ready state and forward the result and ad data to the connector. Readiness
 * requires both the local flag and the delegate's answer.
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
import com.velrilio.sdk.base.WMAdNativeConnector;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.models.ADStrategy;
import com.velrilio.sdk.natives.WMNativeAdData;

import java.util.List;

public class MiNativeAdAdapter extends WMAdAdapter implements MiNativeAd.AdListener {

    /**
     * Set only in initializeSdk and used only when loadAd gets a null activity, so without that
     * call the delegate receives a null context.
     */
    private Context mContext;
    private WMAdAdapter adAdapter = this;
    private WMAdNativeConnector mWindAdConnector;
    private boolean isReady = false;
    private long readyTime = 0;


    @Override
    public void initWithAdConnector(WMAdBaseConnector baseAdConnector) {
        this.mWindAdConnector = (WMAdNativeConnector) baseAdConnector;
    }

    private WMAdNativeConnector getWindVideoAdConnector() {
        return mWindAdConnector;
    }

    @Override
    public void initializeSdk(Context context, ADStrategy adStrategy) { //初始化联盟
        try {
            this.mContext = context;
            MiAdapterProxy.getInstance().initializeSdk(context, adStrategy);
        } catch (Throwable e) {
            SigmobLog.e("init mimo fail : " + e.getMessage());
        }
    }


    @Override
    public void loadAd(Activity activity, ViewGroup viewGroup, WindMillAdRequest adRequest, ADStrategy adStrategy, boolean skipInit) {
        try {

            isReady = false;
            readyTime = 0;
            MiAdapterProxy.getInstance().updatePersonalAdsType();
            String posid = adStrategy.getPlacement_id();
            Object express = adStrategy.getOptions().get("templateType"); //"0"是模板广告，其他为自渲染广告
            SigmobLog.i(getClass().getSimpleName() + " loadAd " + posid + " express:" + String.valueOf(express) + ":" + MiAdapterProxy.isInited);

            // The cast throws for a non-text option, which the catch below reports as an
            // ERROR_AD_REQUEST load failure; a missing or empty value is reported with error code
            // 0.
            if (TextUtils.isEmpty((CharSequence) express)) {
                if (mWindAdConnector != null) {
                    WMAdapterError error = new WMAdapterError(0, "can not get mimo adType");
                    mWindAdConnector.adapterDidFailToLoadAd(adAdapter, adStrategy, error);
                }

            } else {
                if (MiAdapterProxy.isInited) {
                    loadMimo(activity, adRequest, adStrategy, posid, express);
                } else {

                    MiAdapterProxy.getInstance().addInitListener(adAdapter, new MiAdapterProxy.InitListener() {
                        @Override
                        public void onSuccess() {
                            SigmobLog.i(adAdapter.getClass().getSimpleName() + " addInitListener onSuccess");
                            // Uses the strategy captured from this call rather than a field, so
                            // the deferred load keeps the placement it was asked for.
                            loadMimo(activity, adRequest, adStrategy, posid, express);
                        }

                        @Override
                        public void onError(int err) {
                            SigmobLog.i(adAdapter.getClass().getSimpleName() + " addInitListener onError " + err);
                            if (mWindAdConnector != null) {
                                WMAdapterError error = new WMAdapterError(err, "mimo init onFailed");
                                mWindAdConnector.adapterDidFailToLoadAd(adAdapter, adStrategy, error);
                            }
                        }
                    });
                }
            }

        } catch (Throwable e) {
            SigmobLog.e("mimo load ", e);
            if (getWindVideoAdConnector() != null) {
                WMAdapterError error = new WMAdapterError(WindMillError.ERROR_AD_REQUEST.getErrorCode(), e.getMessage());
                getWindVideoAdConnector().adapterDidFailToLoadAd(adAdapter, adStrategy, error);
            }
        }
    }

    private void loadMimo(Activity activity, WindMillAdRequest adRequest, ADStrategy adStrategy, String posid, Object express) {

        // Only the text "0" selects the template delegate; any other value, such as "1", selects
        // the self-rendered one.
        if (express.equals("0")) {
            nativeAd = new MiNativeExpressAd(adAdapter, mWindAdConnector, this);
        } else {
            nativeAd = new MiNativeUnifiedAd(adAdapter, mWindAdConnector, this);
        }
        // The activity is preferred; the context saved in initializeSdk is used only as a
        // fallback.
        if (activity != null) {
            nativeAd.loadAd(activity, posid, adRequest, adStrategy);

        } else {
            nativeAd.loadAd(mContext, posid, adRequest, adStrategy);
        }
    }

    /**
     * Replaced on every load; a previous delegate is not destroyed when a new one is created.
     */
    private MiNativeAd nativeAd;


    /**
     * Native ads are not shown through this call; their data reaches the framework in the success
     * callback and through getNativeAdDataList.
     */
    @Override
    public void presentVideoAd(Activity activity, ViewGroup viewGroup, ADStrategy adStrategy) {

    }

    @Override
    public void onNativeAdLoadSuccess(ADStrategy strategy, List<WMNativeAdData> nativeAds) {
        // The flag is set here, from the delegate's callback, not when the request is sent.
        isReady = true;
        readyTime = System.currentTimeMillis();
        if (getWindVideoAdConnector() != null) {
            getWindVideoAdConnector().adapterDidLoadNativeAdSuccessAd(adAdapter, strategy, nativeAds);
        }

        MiAdapterProxy.getInstance().removeInitListener(adAdapter);
    }

    @Override
    public List<WMNativeAdData> getNativeAdDataList() {
        if (nativeAd != null) {
            return nativeAd.getNativeAdDataList();
        }
        // Null before any load has created a delegate.
        return null;
    }

    @Override
    public void onNativeAdFailToLoad(ADStrategy strategy, WMAdapterError error) {
        if (getWindVideoAdConnector() != null) {
            getWindVideoAdConnector().adapterDidFailToLoadAd(adAdapter, strategy, error);
        }

        MiAdapterProxy.getInstance().removeInitListener(adAdapter);
    }

    @Override
    public String getChannelSdkVersion() {
        return MiAdapterProxy.getInstance().getSdkVersion();
    }

    @Override
    public boolean isReady(ADStrategy adStrategy) {
        try {
            // A delegate exception is swallowed and treated as not ready.
            if (isReady) {
                if (nativeAd != null) {
                    return nativeAd.isReady(adStrategy);
                }
            }
        } catch (Throwable e) {
        }

        return false;
    }

    @Override
    public void destroy() {
        // Resets the state only when a delegate exists; the delegate reference itself is kept.
        if (nativeAd != null) {
            nativeAd.destroy();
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
        return readyTime;
    }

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
