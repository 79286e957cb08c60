/* Stand-in for the WindAds SDK's interstitial ad (ad service), not the real SDK. Callbacks are posted on the main
   looper. The network bids the floor it was given. NOTICES is what the network received: one ("win"|"loss", info)
   entry per bidding notice, oldest first. */
package com.wind.windad.interstitial;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.wind.windad.WindAdError;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WindInterstitialAd {

    public static final List<Map.Entry<String, Map<String, Object>>> NOTICES = new ArrayList<>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final WindInterstitialAdRequest request;
    private WindInterstitialAdListener listener;
    private Integer bidFloor;
    private String currency;
    private int bidEcpm;
    private boolean ready;

    public WindInterstitialAd(WindInterstitialAdRequest request) {
        this.request = request;
    }

    public void setWindInterstitialAdListener(WindInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void setBidFloor(int bidFloor) {
        this.bidFloor = bidFloor;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setBidEcpm(int bidEcpm) {
        this.bidEcpm = bidEcpm;
    }

    public String getEcpm() {
        return bidFloor == null ? "" : String.valueOf(bidFloor);
    }

    public boolean isReady() {
        return ready;
    }

    public void loadAd() {
        load(!TextUtils.isEmpty(request.placementId), "placement id is empty");
    }

    /** Loads the ad a server bid response names. */
    public void loadAd(String bidResponse) {
        load(!TextUtils.isEmpty(request.placementId) && !TextUtils.isEmpty(bidResponse), "no ad in bid response");
    }

    private void load(final boolean ok, final String error) {
        final String id = request.placementId;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (!ok) {
                    listener.onInterstitialAdLoadError(new WindAdError(2001, error), id);
                    return;
                }
                listener.onInterstitialAdPreLoadSuccess(id);
                ready = true;
                listener.onInterstitialAdLoadSuccess(id);
            }
        });
    }

    public void show(Map<String, String> options) {
        final boolean wasReady = ready;
        ready = false;
        final String id = request.placementId;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (!wasReady) {
                    listener.onInterstitialAdPlayError(new WindAdError(2002, "ad is not ready"), id);
                    return;
                }
                listener.onInterstitialAdPlayStart(id);
                listener.onInterstitialAdPlayEnd(id);
                listener.onInterstitialAdClosed(id);
            }
        });
    }

    public void sendWinNotificationWithInfo(Map<String, Object> info) {
        NOTICES.add(new AbstractMap.SimpleEntry<>("win", info));
    }

    public void sendLossNotificationWithInfo(Map<String, Object> info) {
        NOTICES.add(new AbstractMap.SimpleEntry<>("loss", info));
    }

    public void destroy() {
        listener = null;
        ready = false;
    }
}
