/* Stand-in for the WindMill ad SDK's interstitial ad (ad service), not the real SDK: loads and shows through plain callbacks on the main thread. */
package com.velrilio.sdk.interstitial;

import android.app.Activity;

import com.velrilio.sdk.WMFullScreenAd;
import com.velrilio.sdk.WindMillError;

import java.util.HashMap;

public class WMInterstitialAd extends WMFullScreenAd {
    private WMInterstitialAdListener listener;

    public WMInterstitialAd(Activity activity, WMInterstitialAdRequest request) {
        super(request);
    }

    public void setInterstitialAdListener(WMInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        load();
    }

    /**
     * Activity and options are ignored, unlike WindMill, which shows the ad over that activity;
     * start, end and close are reported at once.
     */
    public void show(Activity activity, HashMap<String, String> options) {
        play();
    }

    @Override
    protected void onLoaded(String placementId) {
        listener.onInterstitialAdLoadSuccess(placementId);
    }

    @Override
    protected void onLoadError(WindMillError error, String placementId) {
        listener.onInterstitialAdLoadError(error, placementId);
    }

    @Override
    protected void onPlayError(WindMillError error, String placementId) {
        listener.onInterstitialAdPlayError(error, placementId);
    }

    @Override
    protected void onShown() {
        listener.onInterstitialAdPlayStart(adInfo);
        listener.onInterstitialAdPlayEnd(adInfo);
        listener.onInterstitialAdClosed(adInfo);
    }
}
