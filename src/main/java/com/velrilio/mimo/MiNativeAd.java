/*
 * Abstract contract for one native ad load: a subclass loads for a placement, reports readiness,
 * releases its resources, hands out the loaded ad data and reports results through AdListener.
 */
package com.velrilio.mimo;

import android.content.Context;

import com.velrilio.sdk.WindMillAdRequest;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.models.ADStrategy;
import com.velrilio.sdk.natives.WMNativeAdData;

import java.util.List;

public abstract class MiNativeAd {

    public interface AdListener {


        void onNativeAdLoadSuccess(ADStrategy strategy, List<WMNativeAdData> nativeAds);

        void onNativeAdFailToLoad(ADStrategy strategy, WMAdapterError error);
    }

    public abstract void loadAd(Context context, String posId, WindMillAdRequest adRequest, ADStrategy bannerOptions);


    public abstract boolean isReady(ADStrategy strategy);

    public abstract void destroy();

    public abstract List<WMNativeAdData> getNativeAdDataList();
}
