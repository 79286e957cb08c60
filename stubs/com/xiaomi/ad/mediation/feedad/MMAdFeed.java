/* Stand-in of the MiMo ad SDK (ad service), not the real SDK. */
package com.xiaomi.ad.mediation.feedad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdImage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MMAdFeed {
    private final String posId;

    public interface FeedAdListener {
        void onFeedAdLoaded(List<MMFeedAd> ads);

        void onFeedAdLoadError(MMAdError error);
    }

    public MMAdFeed(Context context, String posId) {
        this.posId = posId;
    }

    public void onCreate() {
    }

    /** Answers config.adCount (at least one) large-image ads that open a page. */
    public void load(final MMAdConfig config, final FeedAdListener listener) {
        // Ads are built locally here, unlike the real SDK, which fetches them from the ad service
        // over the network.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(posId)) {
                listener.onFeedAdLoadError(new MMAdError(MMAdError.ERROR_NO_PLACEMENT));
                return;
            }
            List<MMFeedAd> ads = new ArrayList<>();
            for (int i = 1; i <= Math.max(1, config.adCount); i++) {
                ads.add(new MMFeedAd(2, 2, posId + " ad " + i, "", "", null, Collections.<MMAdImage>emptyList()));
            }
            listener.onFeedAdLoaded(ads);
        });
    }
}
