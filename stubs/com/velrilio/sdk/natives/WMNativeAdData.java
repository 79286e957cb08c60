/* Stand-in for the WindMill ad SDK's native ad data contract (ad service), not the real SDK. */
package com.velrilio.sdk.natives;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.models.AdInfo;

import java.util.List;

public interface WMNativeAdData {

    void setInteractionListener(NativeAdInteractionListener listener);

    View getExpressAdView();

    String getTitle();

    String getDesc();

    String getCTAText();

    void bindViewForInteraction(Context context, View rootView, List<View> clickViews, List<View> creativeViews, View dislikeView);

    void setDownloadListener(AppDownloadListener listener);

    void connectAdToView(Activity activity, WMNativeAdContainer container, WMNativeAdRender render);

    void render();

    void bindImageViews(Context context, List<ImageView> imageViews, int defaultImageRes);

    void startVideo();

    void stopVideo();

    void pauseVideo();

    void resumeVideo();

    void bindMediaView(Context context, ViewGroup mediaViewContainer);

    void setMediaListener(NativeADMediaListener listener);

    String getIconUrl();

    int getAdPatternType();

    int getInteractionType();

    boolean isExpressAd();

    void setDislikeInteractionCallback(Activity activity, DislikeInteractionCallback callback);

    Bitmap getAdLogo();

    View getAdChoice();

    void destroy();

    int getNetworkId();

    interface NativeAdInteractionListener {
        void onADExposed(AdInfo adInfo);

        void onADClicked(AdInfo adInfo);

        void onADError(AdInfo adInfo, WindMillError error);

        void onADRenderSuccess(AdInfo adInfo, View view, float width, float height);
    }

    interface DislikeInteractionCallback {
        void onSelected(int position, String value, boolean enforce);
    }

    interface AppDownloadListener {
        void onIdle();

        void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName);

        void onDownloadFinished(long totalBytes, String fileName, String appName);

        void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName);

        void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName);

        void onInstalled(String fileName, String appName);
    }

    interface NativeADMediaListener {
        void onVideoLoad();

        void onVideoStart();

        void onVideoPause();

        void onVideoResume();

        void onVideoCompleted();

        void onVideoError(WindMillError error);
    }
}
