/*
 * Loads one template ad from the mediation SDK for a unit ID and exposes it to the host as a
 * WMNativeAdData list. loadAd resets the list, derives the template image size from the strategy
 * options, builds a config with a fresh FrameLayout container and starts the load. The SDK
 * listener then wraps the first returned ad, together with that container, in a MiExpressAdData,
 * stores it and notifies the AdListener. isReady and getNativeAdDataList read the same list, so
 * both reflect only the outcome of the most recent load.
 */
package com.velrilio.mimo;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.czhj.sdk.logger.SigmobLog;
import com.velrilio.sdk.WindMillAdRequest;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdAdapter;
import com.velrilio.sdk.base.WMAdNativeConnector;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.base.WMLogUtil;
import com.velrilio.sdk.models.ADStrategy;
import com.velrilio.sdk.models.AdInfo;
import com.velrilio.sdk.natives.WMNativeAdData;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.template.MMAdTemplate;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MiNativeExpressAd extends MiNativeAd {
    private WMAdAdapter adAdapter;
    private WMAdNativeConnector windAdConnector;
    private AdListener adListener;
    /**
     * Filled by the load callback and handed to the listener as the same list object that
     * getNativeAdDataList returns.
     */
    private List<WMNativeAdData> nativeAdDataList = new ArrayList<>();
    private MMAdTemplate mAdTemplate;

    public MiNativeExpressAd(final WMAdAdapter adAdapter, WMAdNativeConnector windAdConnector, AdListener adListener) {
        this.adAdapter = adAdapter;
        this.windAdConnector = windAdConnector;
        this.adListener = adListener;
    }

    @Override
    public List<WMNativeAdData> getNativeAdDataList() {
        return nativeAdDataList;
    }

    @Override
    public void loadAd(Context context, final String unitId, final WindMillAdRequest windMillAdRequest, final ADStrategy adStrategy) {
        try {
            // Clearing first means a new load drops the previous ad, and isReady stays false until
            // the new callback adds one.
            nativeAdDataList.clear();
            SigmobLog.i(getClass().getSimpleName() + " loadAd " + unitId + " adCount:" + windMillAdRequest.getAdCount());

            // Defaults of 1080 by 1920 remain when the strategy has no options, when an option is
            // missing or 0, or when reading the options throws; for example, width 720 with height
            // 0 gives 720 by 1920.
            int expressViewWidth = 1080;
            int expressViewHeight = 1920;
            try {
                Map<String, Object> args = adStrategy.getOptions();
                if (args != null) {
                    Object width_ = args.get("ad_key_width");
                    int width;
                    if (width_ == null || (Integer) width_ == 0) {
                        width = 1080;
                    } else {
                        width = Integer.parseInt(String.valueOf(width_));
                    }
                    Object height_ = args.get("ad_key_height");
                    if (height_ != null && (Integer) height_ != 0) {
                        expressViewHeight = Integer.parseInt(String.valueOf(height_));
                    }
                    // The width only takes effect once both options were read successfully.
                    expressViewWidth = width;
                }
            }catch (Exception e){
                WMLogUtil.d(WMLogUtil.TAG,"expressViewWidth:"+e.getMessage());
            }
            WMLogUtil.d(WMLogUtil.TAG, expressViewWidth + "-----expressViewWidth--------expressViewHeight-------:" + expressViewHeight);
            new AdSlot.Builder().setCodeId(unitId).setAdCount(1).setExpressViewAcceptedSize(expressViewWidth, expressViewHeight);
            // The template object is created and its onCreate is called before load, and it is
            // kept in a field while the load runs.
            mAdTemplate = new MMAdTemplate(context, unitId);
            mAdTemplate.onCreate();
            MMAdConfig adConfig = new MMAdConfig();
            adConfig.imageWidth = expressViewWidth;
            adConfig.imageHeight = expressViewHeight;
            // The user ID goes into the config only when the request carries a non-empty one.
            if (!TextUtils.isEmpty(windMillAdRequest.getUserId())){
                adConfig.userId = windMillAdRequest.getUserId();
            }
            // The same container is set on the SDK config and later passed to MiExpressAdData
            // along with the loaded ad.
            final FrameLayout container = new FrameLayout(context);
            container.setPadding(0,0,0,0);
            container.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            adConfig.setTemplateContainer(container);
            mAdTemplate.load(adConfig, new MMAdTemplate.TemplateAdListener() {
                @Override
                public void onTemplateAdLoaded(List<MMTemplateAd> mmTemplateAds) {
                    // Only the first template ad is wrapped, however many come back; a null or
                    // empty result becomes a failure built from SDK error code -100.
                    if (mmTemplateAds != null && !mmTemplateAds.isEmpty()) {
                        WMLogUtil.d(WMLogUtil.TAG, "-----------onTemplateAdLoaded---------" + mmTemplateAds.size());
                        AdInfo adInfo = new AdInfo(adStrategy);
                        adInfo.fillData(windMillAdRequest);
                        MMTemplateAd bean = mmTemplateAds.get(0);
                        WMNativeAdData nativeAdData = new MiExpressAdData(bean, container, adAdapter, adStrategy, windAdConnector, adInfo);
                        nativeAdDataList.add(nativeAdData);
                        if (adListener != null) {
                            adListener.onNativeAdLoadSuccess(adStrategy, nativeAdDataList);
                        }
                    } else if (adListener != null) {
                        MMAdError error = new MMAdError(-100);
                        WMAdapterError windAdapterError = new WMAdapterError(error.errorCode, error.errorMessage);
                        adListener.onNativeAdFailToLoad(adStrategy, windAdapterError);
                    }

                }

                @Override
                public void onTemplateAdLoadError(MMAdError mmAdError) {
                    WMLogUtil.d(WMLogUtil.TAG, "-----------onTemplateAdLoadError---------:" + mmAdError.toString());
                    if (adListener != null) {
                        // The unit ID is appended to the SDK message so the failure names the ad
                        // unit.
                        WMAdapterError windAdapterError = new WMAdapterError(mmAdError.errorCode, mmAdError.errorMessage + " codeId " + unitId);
                        adListener.onNativeAdFailToLoad(adStrategy, windAdapterError);
                    }
                }
            });
        }catch (Throwable throwable){
            // Any throwable while setting up the load, such as a null request, is reported to the
            // listener as a request error carrying the exception message instead of escaping to
            // the caller.
            SigmobLog.e("mimo load ",throwable);
            if(adListener != null){
                WMAdapterError windAdapterError = new WMAdapterError(WindMillError.ERROR_AD_REQUEST.getErrorCode(), throwable.getMessage());
                adListener.onNativeAdFailToLoad(adStrategy,windAdapterError);
            }
        }

    }

    @Override
    public boolean isReady(ADStrategy adStrategy) {
        return nativeAdDataList.size() > 0;
    }

    @Override
    public void destroy() {

    }
}
