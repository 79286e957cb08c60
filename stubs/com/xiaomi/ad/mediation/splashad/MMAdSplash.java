/* Stand-in of the MiMo ad SDK (ad service), not the real SDK. */
package com.xiaomi.ad.mediation.splashad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

public class MMAdSplash {
    private final Context context;
    private final String posId;

    public interface SplashAdInteractionListener {
        void onAdSkip();

        void onError(MMAdError error);

        void onAdShow();

        void onAdClicked();

        void onAdDismissed();
    }

    public MMAdSplash(Context context, String posId) {
        this.context = context;
        this.posId = posId;
    }

    public void onCreate() {
    }

    /** Shows the splash into the config's container at once and dismisses it after splashAdTimeOut ms. */
    public void load(final MMAdConfig config, final SplashAdInteractionListener listener) {
        Handler handler = new Handler(Looper.getMainLooper());
        if (TextUtils.isEmpty(posId)) {
            handler.post(() -> listener.onError(new MMAdError(MMAdError.ERROR_NO_PLACEMENT)));
            return;
        }
        handler.post(() -> {
            config.container.addView(new View(context));
            listener.onAdShow();
        });
        handler.postDelayed(listener::onAdDismissed, config.splashAdTimeOut);
    }
}
