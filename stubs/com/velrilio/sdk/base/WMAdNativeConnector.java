/* Stand-in for the WindMill ad SDK's callbacks for native ads (ad service), not the real SDK. */
package com.velrilio.sdk.base;

import com.velrilio.sdk.models.ADStrategy;
import com.velrilio.sdk.natives.WMNativeAdData;

import java.util.List;

public interface WMAdNativeConnector extends WMAdBaseConnector {
    void adapterDidLoadNativeAdSuccessAd(WMAdAdapter adapter, ADStrategy strategy, List<WMNativeAdData> ads);

    void adapterDidStartPlayingAd(WMAdAdapter adapter, ADStrategy strategy, String offerId);

    void adapterDidAdClick(WMAdAdapter adapter, ADStrategy strategy, String offerId);
}
