/*
 * Wraps a WindAds interstitial for the WindMill connector and acts as its own SDK listener,
 * forwarding each callback to the connector with the current strategy. With header bidding on,
 * loading takes one of three routes. Server bidding passes the bid response string, client bidding
 * (bid_type 1) reports the SDK's eCPM as a price from the preload callback, and otherwise a floor
 * and currency are set. Two flags tie the client-bidding round to the later real load:
 * isBiddingCached marks that a price was reported, and isAdLoaded that the ad finished loading.
 * presentVideoAd and destroy clear both, along with readyTime.
 */
package com.velrilio.sdk.windad;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.czhj.sdk.logger.SigmobLog;
import com.wind.windad.WindAdBiddingLossReason;
import com.wind.windad.WindAdError;
import com.wind.windad.WindAds;
import com.wind.windad.interstitial.WindInterstitialAd;
import com.wind.windad.interstitial.WindInterstitialAdListener;
import com.wind.windad.interstitial.WindInterstitialAdRequest;
import com.velrilio.sdk.WindMillAdRequest;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdAdapter;
import com.velrilio.sdk.base.WMAdBaseConnector;
import com.velrilio.sdk.base.WMAdConnector;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.models.ADStrategy;

import java.util.HashMap;
import java.util.Map;

/**
 * Interstitial adapter for the WindAds SDK. In client bidding the ad is loaded during the bidding
 * round and its price reported. The later loadAd call with isPreload false reuses that ad instead
 * of requesting again.
 */
public class WindInterstitialAdapter extends WMAdAdapter implements WindInterstitialAdListener {


    /**
     * Replaced on every fresh load; destroy releases it.
     */
    private WindInterstitialAd interstitialAd;
    private WMAdConnector connector;
    private ADStrategy strategy;
    /**
     * Stamped when the SDK reports preload success and 0 otherwise; returned by
     * getAdapterReadyTime.
     */
    private long readyTime = 0;
    private String sdkTokenKey = "sdkToken";
    private String sdkVersionKey = "sdkVersion";
    /**
     * Set by onInterstitialAdLoadSuccess even while the success report is held back for bidding.
     */
    private boolean isAdLoaded = false;
    /**
     * True once a bidding price has been reported for the current ad; it holds back the
     * load-success report until loadAd is called without preload.
     */
    private boolean isBiddingCached = false;


    private WMAdapterError createError(int code, String message) {
        return new WMAdapterError(code, message);
    }

    @Override
    public void destroy() {

        // Flags are reset only when an ad exists, since they describe that ad.
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
            readyTime = 0;
            isBiddingCached = false;
            isAdLoaded = false;
        }

    }

    @Override
    public long getAdapterReadyTime() {
        return readyTime;
    }

    @Override
    public int getAdapterVersion() {
        return WindAdManager.getInstance().getAdapterVersion();
    }

    @Override
    public String getChannelSdkVersion() {
        return WindAdManager.getInstance().getSdkVersion();
    }


    @Override
    public void initWithAdConnector(WMAdBaseConnector baseAdConnector) {
        this.connector = (WMAdConnector) baseAdConnector;
    }

    @Override
    public void initializeSdk(Context context, ADStrategy adStrategy) {
        try {
            strategy = adStrategy;
            WindAdManager.getInstance().initSdk(context, adStrategy);
        } catch (Throwable e) {
            SigmobLog.i(getClass().getName() + "initializeSdk fail");
        }
    }


    @Override
    public boolean isInit() {
        return WindAdManager.getInstance().isSdkInit();
    }

    @Override
    public boolean isReady(ADStrategy adStrategy) {
        // Readiness comes from the SDK object, not from isAdLoaded.
        if (interstitialAd != null) {
            return interstitialAd.isReady();
        }
        return false;
    }

    @Override
    public void loadAd(Activity activity, ViewGroup viewGroup, WindMillAdRequest windMillAdRequest, ADStrategy adStrategy, boolean isPreload) {

        try {
            strategy = adStrategy;
            // This is the second half of client bidding, which reuses the ad from the bidding
            // round and makes no new request. If that ad has loaded, success is reported at once.
            // If not, clearing the flag lets onInterstitialAdLoadSuccess report it when it
            // arrives.
            if (!isPreload && isBiddingCached) {
                if (isAdLoaded) {
                    if (connector != null) {
                        connector.adapterDidLoadAdSuccessAd(this, strategy);
                    }
                } else {
                    isBiddingCached = false;
                }

                return;
            }
            // For a fresh request, all state from an earlier ad is cleared first.
            readyTime = 0;
            isBiddingCached = false;
            isAdLoaded = false;
            // Brings the SDK's personalized-ads switch in line with WindMill's current setting
            // before each request.
            WindAdManager.getInstance().updatePersonalizedAds();
            String placementId = adStrategy.getPlacement_id();
            WindInterstitialAdRequest request = new WindInterstitialAdRequest(placementId, windMillAdRequest.getUserId(), windMillAdRequest.getOptions());
            // The load id is passed as the only ext option, and only when it is non-empty.
            if (!TextUtils.isEmpty(windMillAdRequest.getLoadId())) {
                HashMap<String, Object> extOpts = new HashMap<>();
                extOpts.put("loadId", windMillAdRequest.getLoadId());
                request.setExtOptions(extOpts);
            }

            interstitialAd = new WindInterstitialAd(request);
            // The adapter listens to its own ad, so callbacks read the strategy field set above.
            interstitialAd.setWindInterstitialAdListener(this);
            // Under header bidding, bid_type 0 with a server response loads from that response
            // string and skips floor and currency. Every other case sends the floor when it is
            // non-zero.
            if (adStrategy.getHb() == 1) {
                // 聚合竞价带入底价，必选上报币种
                if (adStrategy.getBid_type() == 0 && adStrategy.getHbResponse() != null) {
                    interstitialAd.loadAd(adStrategy.getHbResponse().getResponse_str());
                    return;
                }
                if (adStrategy.getBid_floor() != 0) {
                    interstitialAd.setBidFloor(adStrategy.getBid_floor());
                }
                interstitialAd.setCurrency("CNY");
            }
            interstitialAd.loadAd();

        } catch (Throwable e) {
            if (connector != null) {
                connector.adapterDidFailToLoadAd(this, adStrategy, createError(WindMillError.ERROR_AD_REQUEST.getErrorCode(), e.getMessage()));
            }
        }

    }

    @Override
    public Map<String, String> loadBidding(Activity activity, WindMillAdRequest windMillAdRequest, ADStrategy adStrategy) {
        // Starting a bidding round drops any previous ad and resets its flags; the returned map
        // holds only the SDK version.
        destroy();
        Map<String, String> map = new HashMap<>();
        map.put(sdkVersionKey, WindAds.getVersion());
        return map;
    }

    @Override
    public void notifyBiddingResult(boolean isWin, ADStrategy adStrategy, int winPrice) {
        SigmobLog.i(getClass().getSimpleName() + "isWin:" + isWin + ":notifyBiddingResult:" + winPrice);
        Map<String, Object> map = new HashMap<>();

        // With no ad, for example after destroy, nothing is sent.
        if (interstitialAd != null) {
            if (isWin) {

                map.put("AUCTION_PRICE", winPrice);
                map.put("CURRENCY", "CNY");
                interstitialAd.sendWinNotificationWithInfo(map);
            } else {

                // A loss reports the winning price along with a fixed low-price reason and a fixed
                // ADN_ID.
                map.put("AUCTION_PRICE", winPrice);
                map.put("CURRENCY", "CNY");
                map.put("LOSS_REASON", WindAdBiddingLossReason.LOSS_REASON_LOW_PRICE.getCode());
                map.put("ADN_ID", "10001");
                interstitialAd.sendLossNotificationWithInfo(map);
            }
        }
    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }


    @Override
    public void onInterstitialAdClicked(String placementId) {
        SigmobLog.i(getClass().getName() + " onInterstitialAdClicked:" + placementId);
        if (connector != null) {
            connector.adapterDidAdClick(this, strategy);
        }
    }

    @Override
    public void onInterstitialAdClosed(String placementId) {
        SigmobLog.i(getClass().getName() + " onInterstitialAdClosed:" + placementId);

        if (connector != null) {
            connector.adapterDidCloseAd(this, strategy);
        }
    }

    @Override
    public void onInterstitialAdLoadError(WindAdError windAdError, String placementId) {

        SigmobLog.e(getClass().getName() + " onInterstitialAdLoadError:" + placementId + ":" + windAdError.toString());
        if (connector != null) {
            connector.adapterDidFailToLoadAd(this, strategy, createError(windAdError.getErrorCode(), windAdError.getMessage()));
        }
    }

    @Override
    public void onInterstitialAdLoadSuccess(String placementId) {
        SigmobLog.i(getClass().getName() + " onInterstitialAdLoadSuccess:" + placementId);
        // Recorded before the check so that a later non-preload loadAd can report success itself.
        isAdLoaded = true;

        // Held back while a bidding price is cached; loadAd reports it instead.
        if (!isBiddingCached && connector != null) {
            connector.adapterDidLoadAdSuccessAd(this, strategy);
        }
    }

    @Override
    public void onInterstitialAdPlayEnd(String placementId) {
        SigmobLog.i(getClass().getName() + " onInterstitialAdPlayEnd:" + placementId);
        if (connector != null) {
            connector.adapterDidPlayEndAd(this, strategy);
        }
    }

    @Override
    public void onInterstitialAdPlayError(WindAdError windAdError, String placementId) {

        SigmobLog.i(getClass().getName() + " onInterstitialAdPlayError:" + placementId + ":" + windAdError.toString());
        if (connector != null) {
            connector.adapterDidFailToPlayingAd(this, strategy, createError(windAdError.getErrorCode(), windAdError.getMessage()));
        }
    }

    @Override
    public void onInterstitialAdPlayStart(String placementId) {
        SigmobLog.i(getClass().getName() + " onInterstitialAdPlayStart:" + placementId);
        if (connector != null) {
            connector.adapterDidStartPlayingAd(this, strategy);
        }
    }

    @Override
    public void onInterstitialAdPreLoadFail(String placementId) {
        // Only logged; nothing reaches the connector from here.
        SigmobLog.i(getClass().getName() + " onInterstitialAdPreLoadFail:" + placementId);
    }

    @Override
    public void onInterstitialAdPreLoadSuccess(String placementId) {
        SigmobLog.i(getClass().getName() + " onInterstitialAdPreLoadSuccess:" + placementId);

        // Stamped on every preload success, bidding or not.
        readyTime = System.currentTimeMillis();
        if (interstitialAd != null) {

            // Only client bidding (hb 1, bid_type 1) reports a price here; all other loads rely on
            // onInterstitialAdLoadSuccess.
            if (strategy.getHb() == 1) {
                if (strategy.getBid_type() == 1) {
                    String ecpmTemp = interstitialAd.getEcpm();
                    int ecpm = 0;
                    if (!TextUtils.isEmpty(ecpmTemp)) {
                        try {
                            // An empty or non-numeric eCPM leaves the price at 0 and sets no
                            // HbResponse. Example: "350" gives price 350 and an HbResponse id made
                            // of the ad's hash code followed by the current milliseconds, so 42
                            // and 1000 give "421000".
                            ecpm = Integer.parseInt(ecpmTemp);
                            strategy.setHbResponse(new ADStrategy.HBResponse("", "", interstitialAd.hashCode() + String.valueOf(System.currentTimeMillis()), ""));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (connector != null) {
                        // Set only when a connector exists to receive the price, so without one
                        // the later load is not treated as cached.
                        isBiddingCached = true;
                        connector.adapterDidLoadBiddingPriceSuccess(this, strategy, ecpm);
                    }
                    return;
                }
            }
        }

    }

    @Override
    public void presentVideoAd(Activity activity, ViewGroup viewGroup, ADStrategy adStrategy) {
        try {
            strategy = adStrategy;
            if (interstitialAd != null && interstitialAd.isReady()) {
                if (adStrategy.getHb() == 1) {
                    if (adStrategy.getBid_type() == 1) {
                        // For client bidding, the strategy's eCPM is handed to the SDK before
                        // show.
                        interstitialAd.setBidEcpm(adStrategy.getEcpm());
                    }
                }

                interstitialAd.show(adStrategy.getOption());
            } else {
                if (connector != null) {
                    connector.adapterDidFailToPlayingAd(this, adStrategy, createError(WindMillError.ERROR_AD_PLAY.getErrorCode(), "windInterstitialAd is not ready"));
                }
            }
            // Cleared in both branches, so a shown or failed ad is never reused as a bidding
            // cache.
            readyTime = 0;
            isBiddingCached = false;
            isAdLoaded = false;
        } catch (Throwable e) {

            if (connector != null) {
                connector.adapterDidFailToPlayingAd(this, adStrategy, createError(WindMillError.ERROR_AD_PLAY.getErrorCode(), e.getMessage()));
            }
        }
    }


}
