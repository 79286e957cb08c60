/* Stand-in of the MiMo ad SDK (ad service), not the real SDK. */
package com.xiaomi.ad.mediation.template;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

public class MMTemplateAd {
    private final Context context;
    private final MMAdConfig config;
    private boolean destroyed;

    public interface TemplateAdInteractionListener {
        void onAdLoaded();

        void onAdRenderFailed();

        void onError(MMAdError error);

        void onAdShow();

        void onAdClicked();

        void onAdDismissed();
    }

    MMTemplateAd(Context context, MMAdConfig config) {
        this.context = context;
        this.config = config;
    }

    /** Puts a view of the config's image size into the config's template container. */
    public void showAd(final TemplateAdInteractionListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed) {
                listener.onError(new MMAdError(-1));
                return;
            }
            listener.onAdLoaded();
            // Only a blank view is added, whereas the real SDK renders the ad's creative into the
            // container.
            config.container.addView(new View(context), new ViewGroup.LayoutParams(config.imageWidth, config.imageHeight));
            listener.onAdShow();
        });
    }

    public void destroy() {
        destroyed = true;
    }
}
