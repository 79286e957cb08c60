/* Stand-in for the WindMill ad SDK's adapter callbacks (ad service), not the real SDK. */
package com.velrilio.sdk.base;

import com.velrilio.sdk.models.ADStrategy;

public interface WMAdBaseConnector {
    void adapterDidFailToLoadAd(WMAdAdapter adapter, ADStrategy strategy, WMAdapterError error);

    void adapterDidFailToPlayingAd(WMAdAdapter adapter, ADStrategy strategy, WMAdapterError error);
}
