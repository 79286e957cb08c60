/* Stand-in for the WindMill ad SDK's full-screen ad life cycle (ad service), not the real SDK: a load answers on the main
 * thread with an ad, unless the placement is empty or the SDK has no app; a show plays the loaded ad once. */
package com.velrilio.sdk;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.velrilio.sdk.models.AdInfo;

public abstract class WMFullScreenAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final WindMillAdRequest request;
    protected AdInfo adInfo;
    private boolean ready;

    protected WMFullScreenAd(WindMillAdRequest request) {
        this.request = request;
    }

    public boolean isReady() {
        return ready;
    }

    protected void load() {
        final String placementId = request.getPlacementId();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(placementId) || TextUtils.isEmpty(WindMillAd.sharedAds().getAppId())) {
                    ready = false;
                    onLoadError(WindMillError.ERROR_AD_REQUEST, placementId);
                    return;
                }
                adInfo = new AdInfo(null);
                adInfo.fillData(request);
                ready = true;
                onLoaded(placementId);
            }
        });
    }

    protected void play() {
        final boolean wasReady = ready;
        ready = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (wasReady) {
                    onShown();
                } else {
                    onPlayError(WindMillError.ERROR_AD_PLAY, request.getPlacementId());
                }
            }
        });
    }

    protected abstract void onLoaded(String placementId);

    protected abstract void onLoadError(WindMillError error, String placementId);

    protected abstract void onPlayError(WindMillError error, String placementId);

    protected abstract void onShown();
}
