/*
 * Loads native feed ads through the Xiaomi mediation feed SDK and wraps each returned ad in a
 * MiNativeAdData that carries the adapter, strategy, connector and one shared AdInfo. Results and
 * failures are reported only through the AdListener given to the constructor. The wrapped ads stay
 * in a list that getNativeAdDataList and isReady read afterwards.
 */
package com.velrilio.mimo;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.czhj.sdk.logger.SigmobLog;
import com.velrilio.sdk.WindMillAdRequest;
import com.velrilio.sdk.base.WMAdAdapter;
import com.velrilio.sdk.base.WMAdNativeConnector;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.base.WMLogUtil;
import com.velrilio.sdk.models.ADStrategy;
import com.velrilio.sdk.models.AdInfo;
import com.velrilio.sdk.natives.WMNativeAdData;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.feedad.MMAdFeed;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import java.util.ArrayList;
import java.util.List;

public class MiNativeUnifiedAd extends MiNativeAd {
    private WMAdAdapter adAdapter;

    private WMAdNativeConnector windAdConnector;


    /**
     * The same list instance is cleared by every loadAd and handed to the listener on success, so
     * anyone still holding it from an earlier load sees it emptied by the next load.
     */
    private List<WMNativeAdData> nativeAdDataList = new ArrayList<>();
    /**
     * May be null; each callback checks it first, so with no listener the ads are still kept in
     * the list but no one is notified.
     */
    private MiNativeAd.AdListener adListener;

    public MiNativeUnifiedAd(WMAdAdapter adAdapter, WMAdNativeConnector windAdConnector, AdListener adListener) {
        this.adAdapter = adAdapter;
        this.windAdConnector = windAdConnector;
        this.adListener = adListener;
    }

    @Override
    public List<WMNativeAdData> getNativeAdDataList() {
        return nativeAdDataList;
    }

    @Override
    public void loadAd(final Context context, final String codeId, final WindMillAdRequest adRequest, final ADStrategy adStrategy) {
        try {
            // Cleared before anything else, so a failed load leaves the list empty and isReady
            // false instead of exposing ads from a previous load.
            nativeAdDataList.clear();
            SigmobLog.i(getClass().getSimpleName() + " loadAd " + codeId);
            MMAdFeed mAdFeed = new MMAdFeed(context, codeId);
            mAdFeed.onCreate();
            // 设置 单个广告 参数
            MMAdConfig mMAdConfig = new MMAdConfig();
            mMAdConfig.imageWidth = 240;
            mMAdConfig.imageHeight = 240;
            mMAdConfig.adCount = adRequest.getAdCount();
            // The user id is set only when it is non-null and non-empty; otherwise the config
            // keeps its default.
            if (!TextUtils.isEmpty(adRequest.getUserId())) {
                mMAdConfig.userId = adRequest.getUserId();
            }
            // The feed activity can only be set when the context is an Activity; any other context
            // loads without one.
            if (context instanceof Activity) {
                mMAdConfig.setFeedActivity((Activity) context);
            }
            mAdFeed.load(mMAdConfig, new MMAdFeed.FeedAdListener() {
                @Override
                public void onFeedAdLoaded(List<MMFeedAd> adList) {
                    if (null != adList && !adList.isEmpty()) {
                        WMLogUtil.d(WMLogUtil.TAG, "-----------onFeedAdLoaded---------" + adList.size());

                        // One AdInfo built from the strategy and request is shared by every ad of
                        // the batch, e.g. three returned ads all reference the same object.
                        AdInfo adInfo = new AdInfo(adStrategy);
                        adInfo.fillData(adRequest);

                        for (int i = 0; i < adList.size(); i++) {
                            MMFeedAd mmFeedAd = adList.get(i);
                            MiNativeAdData mxNativeAdData = new MiNativeAdData(mmFeedAd, adAdapter, adStrategy,windAdConnector,adInfo);
                            nativeAdDataList.add(mxNativeAdData);
                        }

                        if (adListener != null) {
                            adListener.onNativeAdLoadSuccess(adStrategy, nativeAdDataList);
                        }
                    } else {
                        // A null or empty result is reported as a failure, using the code and
                        // message of an MMAdError built from -100, so callers never get a success
                        // with no ads.
                        if (adListener != null) {
                            MMAdError error = new MMAdError(-100);
                            final WMAdapterError adapterError = new WMAdapterError(error.errorCode, error.errorMessage);
                            adListener.onNativeAdFailToLoad(adStrategy, adapterError);
                        }
                    }
                }

                @Override
                public void onFeedAdLoadError(MMAdError error) {
                    WMLogUtil.d(WMLogUtil.TAG, "-----------onFeedAdLoadError---------:" + error.toString());
                    if (adListener != null) {
                        final WMAdapterError adapterError = new WMAdapterError(error.errorCode, error.errorMessage + " codeId " + codeId);
                        adListener.onNativeAdFailToLoad(adStrategy, adapterError);
                    }
                }
            });

        } catch (Throwable e) {
            // Anything thrown while setting up or starting the load, such as a null adRequest, is
            // reported as a failure with code 0 and the throwable's message, which may be null.
            SigmobLog.e("mimo load ", e);
            if (adListener != null) {
                final WMAdapterError error = new WMAdapterError(0, e.getMessage());
                adListener.onNativeAdFailToLoad(adStrategy, error);
            }
        }
    }

    @Override
    public boolean isReady(ADStrategy adStrategy) {
        // The strategy argument is ignored; this is true whenever the last load added at least one
        // ad.
        return nativeAdDataList.size() > 0;
    }


    @Override
    public void destroy() {

    }
}
