/* Stand-in for the WindMill ad SDK's callbacks for full-screen ads (ad service), not the real SDK. */
package com.velrilio.sdk.base;

import com.velrilio.sdk.models.ADStrategy;

public interface WMAdConnector extends WMAdBaseConnector {
    void adapterDidLoadAdSuccessAd(WMAdAdapter adapter, ADStrategy strategy);

    void adapterDidStartPlayingAd(WMAdAdapter adapter, ADStrategy strategy);

    void adapterDidAdClick(WMAdAdapter adapter, ADStrategy strategy);

    void adapterDidCloseAd(WMAdAdapter adapter, ADStrategy strategy);

    void adapterDidRewardAd(WMAdAdapter adapter, ADStrategy strategy, boolean valid);

    void adapterDidSkipAd(WMAdAdapter adapter, ADStrategy strategy);

    void adapterDidPlayEndAd(WMAdAdapter adapter, ADStrategy strategy);

    void adapterDidLoadBiddingPriceSuccess(WMAdAdapter adapter, ADStrategy strategy, int price);
}
