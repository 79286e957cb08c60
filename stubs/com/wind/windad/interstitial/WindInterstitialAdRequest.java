/* Stand-in for the WindAds SDK's interstitial request (ad service), not the real SDK. */
package com.wind.windad.interstitial;

import java.util.Map;

public class WindInterstitialAdRequest {

    final String placementId;
    final String userId;
    final Map<String, Object> options;
    Map<String, Object> extOptions;

    public WindInterstitialAdRequest(String placementId, String userId, Map<String, Object> options) {
        this.placementId = placementId;
        this.userId = userId;
        this.options = options;
    }

    public void setExtOptions(Map<String, Object> extOptions) {
        this.extOptions = extOptions;
    }
}
