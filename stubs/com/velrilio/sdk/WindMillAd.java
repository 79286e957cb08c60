/* Stand-in for the WindMill ad SDK's entry point (ad service), not the real SDK: keeps the app id and the ad settings. */
package com.velrilio.sdk;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class WindMillAd {
    private static final WindMillAd sInstance = new WindMillAd();
    private final Map<String, String> customMap = new HashMap<>();
    private String appId;
    private boolean adult;
    private boolean personalizedAdvertisingOn = true;

    public static WindMillAd sharedAds() {
        return sInstance;
    }

    public void initCustomMap(Map<String, String> options) {
        customMap.putAll(options);
    }

    public void setAdult(boolean adult) {
        this.adult = adult;
    }

    public boolean isAdult() {
        return adult;
    }

    public void setPersonalizedAdvertisingOn(boolean on) {
        personalizedAdvertisingOn = on;
    }

    public boolean isPersonalizedAdvertisingOn() {
        return personalizedAdvertisingOn;
    }

    /** An empty app id is the one error: the SDK stays without an app. */
    public boolean startWithAppId(Context context, String appId) {
        if (appId == null || appId.isEmpty()) {
            return false;
        }
        this.appId = appId;
        return true;
    }

    public String getAppId() {
        return appId;
    }

    /** The real SDK asks for its runtime permissions here; the stand-in has none to ask for. */
    public static void requestPermission(Activity activity) {
    }
}
