/* Stand-in of the MiMo ad SDK (ad service), not the real SDK. */
package com.xiaomi.ad.mediation.feedad;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdImage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MMFeedAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int interactionType;
    private final int patternType;
    private final String title;
    private final String description;
    private final String ctaText;
    private final MMAdImage icon;
    private final List<MMAdImage> imageList;
    private final List<FeedAdAppDownLoadListener> downLoadListeners = new ArrayList<>();
    private View videoView;
    private boolean destroyed;

    public interface FeedAdInteractionListener {
        void onAdShown(MMFeedAd ad);

        void onAdClicked(MMFeedAd ad);

        void onAdError(MMFeedAd ad, MMAdError error);
    }

    public interface FeedAdVideoListener {
        void onVideoLoaded(int duration);

        void onVideoStart();

        void onVideoPause();

        void onVideoResume();

        void onVideoCompleted();

        void onProgressUpdate(long current, long duration);

        void onVideoError(MMAdError error);
    }

    public interface FeedAdAppDownLoadListener {
        void onIdle(MMFeedAd ad);

        void onDownLoadProgress(MMFeedAd ad, int percent);

        void onDownLoadFinished(MMFeedAd ad);

        void onDownloadFailed(MMFeedAd ad);

        void onDownloadPause(MMFeedAd ad);

        void onInstalled(MMFeedAd ad);
    }

    public MMFeedAd(int interactionType, int patternType, String title, String description, String ctaText, MMAdImage icon, List<MMAdImage> imageList) {
        this.interactionType = interactionType;
        this.patternType = patternType;
        this.title = title;
        this.description = description;
        this.ctaText = ctaText;
        this.icon = icon;
        this.imageList = imageList;
    }

    public int getInteractionType() {
        return interactionType;
    }

    public int getPatternType() {
        return patternType;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getCTAText() {
        return ctaText;
    }

    public MMAdImage getIcon() {
        return icon;
    }

    public List<MMAdImage> getImageList() {
        return imageList;
    }

    public Bitmap getAdLogo() {
        return null;
    }

    public View getVideoView(Context context) {
        if (videoView == null) {
            videoView = new View(context);
        }
        return videoView;
    }

    /** Reports the ad shown; clicks on the click and creative views report clicks. */
    public void registerView(Context context, ViewGroup container, View rootView, List<View> clickViews, List<View> creativeViews,
                             FrameLayout.LayoutParams layoutParams, final FeedAdInteractionListener listener, FeedAdVideoListener videoListener) {
        if (destroyed) {
            handler.post(() -> listener.onAdError(this, new MMAdError(-1)));
            return;
        }
        View.OnClickListener click = v -> listener.onAdClicked(this);
        for (List<View> views : Arrays.asList(clickViews, creativeViews)) {
            if (views != null) {
                for (View v : views) {
                    v.setOnClickListener(click);
                }
            }
        }
        handler.post(() -> listener.onAdShown(this));
    }

    /** Every listener set stays registered and hears later download events. */
    public void setDownLoadListener(FeedAdAppDownLoadListener listener) {
        downLoadListeners.add(listener);
    }

    /** Lets a test play the download: progress, then finished at 100. */
    public void downloadProgress(final int percent) {
        handler.post(() -> {
            for (FeedAdAppDownLoadListener l : downLoadListeners) {
                l.onDownLoadProgress(this, percent);
                if (percent >= 100) {
                    l.onDownLoadFinished(this);
                }
            }
        });
    }

    public void destroy() {
        destroyed = true;
    }
}
