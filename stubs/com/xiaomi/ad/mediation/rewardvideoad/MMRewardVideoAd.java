/* Stand-in of the MiMo ad SDK (ad service), not the real SDK. */
package com.xiaomi.ad.mediation.rewardvideoad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.ad.mediation.MMAdError;

public class MMRewardVideoAd {
    private RewardVideoAdInteractionListener listener;
    private boolean destroyed;

    public interface RewardVideoAdInteractionListener {
        void onAdShown(MMRewardVideoAd ad);

        void onAdClicked(MMRewardVideoAd ad);

        void onAdError(MMRewardVideoAd ad, MMAdError error);

        void onAdVideoComplete(MMRewardVideoAd ad);

        void onAdClosed(MMRewardVideoAd ad);

        void onAdReward(MMRewardVideoAd ad, MMAdReward reward);

        void onAdVideoSkipped(MMRewardVideoAd ad);
    }

    MMRewardVideoAd() {
    }

    public void setInteractionListener(RewardVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    /** Each callback is its own main-looper task, so the show can be stopped between them. */
    public void showAd(Activity activity) {
        final RewardVideoAdInteractionListener l = listener;
        Handler handler = new Handler(Looper.getMainLooper());
        if (destroyed) {
            handler.post(() -> l.onAdError(this, new MMAdError(-1)));
            return;
        }
        // Nothing is played or drawn here; in the real SDK these events follow the user watching
        // the video and closing it.
        handler.post(() -> l.onAdShown(this));
        handler.post(() -> l.onAdReward(this, new MMAdReward(true)));
        handler.post(() -> l.onAdVideoComplete(this));
        handler.post(() -> l.onAdClosed(this));
    }

    public void destroy() {
        destroyed = true;
    }
}
