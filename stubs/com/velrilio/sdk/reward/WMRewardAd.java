/* Stand-in for the WindMill ad SDK's reward ad (ad service), not the real SDK: loads and shows through plain callbacks on the main thread. */
package com.velrilio.sdk.reward;

import android.app.Activity;

import com.velrilio.sdk.WMFullScreenAd;
import com.velrilio.sdk.WindMillError;

import java.util.HashMap;

public class WMRewardAd extends WMFullScreenAd {
    private WMRewardAdListener listener;

    public WMRewardAd(Activity activity, WMRewardAdRequest request) {
        super(request);
    }

    public void setRewardedAdListener(WMRewardAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        load();
    }

    /**
     * Activity and options are ignored, unlike WindMill, which plays the video over that activity;
     * start, end, reward and close come at once.
     */
    public void show(Activity activity, HashMap<String, String> options) {
        play();
    }

    @Override
    protected void onLoaded(String placementId) {
        listener.onVideoAdLoadSuccess(placementId);
    }

    @Override
    protected void onLoadError(WindMillError error, String placementId) {
        listener.onVideoAdLoadError(error, placementId);
    }

    @Override
    protected void onPlayError(WindMillError error, String placementId) {
        listener.onVideoAdPlayError(error, placementId);
    }

    @Override
    protected void onShown() {
        listener.onVideoAdPlayStart(adInfo);
        listener.onVideoAdPlayEnd(adInfo);
        listener.onVideoRewarded(adInfo, new WMRewardInfo(true));
        listener.onVideoAdClosed(adInfo);
    }
}
