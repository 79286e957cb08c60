/* Stand-in for the WindAds SDK's start options (ad service), not the real SDK. */
package com.wind.windad;

public class WindAdOptions {

    final String appId;
    final String appKey;

    public WindAdOptions(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }
}
