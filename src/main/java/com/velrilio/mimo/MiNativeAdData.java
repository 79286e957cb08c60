/*
 * Adapts one mediation-SDK feed ad (MMFeedAd) to the WMNativeAdData interface, so the host can
 * render and track it as a native ad. Getters translate the feed ad's numeric interaction codes,
 * pattern codes and fields, and fall back to 0, an empty string or null when no ad is held.
 * connectAdToView builds the view through the supplied renderer and stores the container.
 * bindViewForInteraction then hands that stored container to registerView, so the container must
 * be connected first. Listeners given to the setters are read when the SDK callbacks fire, and
 * those callbacks forward exposure, click, error, video and download events to them and to the
 * connector.
 */
package com.velrilio.mimo;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.czhj.sdk.common.utils.ImageManager;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdAdapter;
import com.velrilio.sdk.base.WMAdNativeConnector;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.base.WMLogUtil;
import com.velrilio.sdk.models.ADStrategy;
import com.velrilio.sdk.models.AdInfo;
import com.velrilio.sdk.natives.WMNativeAdContainer;
import com.velrilio.sdk.natives.WMNativeAdData;
import com.velrilio.sdk.natives.WMNativeAdRender;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdImage;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class MiNativeAdData implements WMNativeAdData {
    private MMFeedAd mmFeedAd;
    private WMAdAdapter adAdapter;
    private ADStrategy adStrategy;
    private WMAdNativeConnector windAdConnector;
    private WMNativeAdContainer mNativeAdContainer;
    private WMNativeAdData.NativeAdInteractionListener nativeAdListener;
    private WMNativeAdData.NativeADMediaListener nativeADMediaListener;
    private Activity activity;
    private DislikeInteractionCallback dislikeInteractionCallback;
    /**
     * Identifier sent to the connector with show and click events; it stays empty when no feed ad
     * was given, and otherwise it is the ad's hash code as text.
     */
    private String offer_id = "";
    /**
     * Weak keys let an entry go away once the feed ad itself is no longer referenced; the value is
     * the latest download listener registered for that ad, and it decides which listener may
     * forward events.
     */
    private Map<MMFeedAd, MMFeedAd.FeedAdAppDownLoadListener> mAppDownloadListenerMap = new WeakHashMap<>();
    private AdInfo mAdInfo;

    public MiNativeAdData(MMFeedAd mmFeedAd, WMAdAdapter adAdapter, ADStrategy adStrategy, WMAdNativeConnector windAdConnector, AdInfo adInfo) {
        this.mmFeedAd = mmFeedAd;
        this.adAdapter = adAdapter;
        this.adStrategy = adStrategy;
        this.windAdConnector = windAdConnector;
        this.mAdInfo = adInfo;
        if (mmFeedAd != null) {
            this.offer_id = String.valueOf(mmFeedAd.hashCode());
        }

    }

    /**
     * Folds the SDK's interaction codes into the host's: 1 stays 1, 2 to 4 all become 2, and any
     * other code or a missing ad gives 0.
     */
    public int getInteractionType() {
        if (this.mmFeedAd != null) {
            switch (this.mmFeedAd.getInteractionType()) {
                case 1:
                    return 1;
                case 2:
                case 3:
                case 4:
                    return 2;
                default:
                    return 0;
            }
        } else {
            return 0;
        }
    }

    /**
     * Maps the SDK pattern code to the host's: 2 gives 1, 1 gives 2, 3 or 4 give 3, 5 gives 4, and
     * anything else or no ad gives 0. For example, pattern 4 skips the first two branches, fails
     * the third test and returns 3.
     */
    public int getAdPatternType() {
        if (this.mmFeedAd != null) {
            if (this.mmFeedAd.getPatternType() == 2) {
                return 1;
            } else if (this.mmFeedAd.getPatternType() == 1) {
                return 2;
            } else if (this.mmFeedAd.getPatternType() != 4 && this.mmFeedAd.getPatternType() != 3) {
                return this.mmFeedAd.getPatternType() == 5 ? 4 : 0;
            } else {
                return 3;
            }
        } else {
            return 0;
        }
    }

    /**
     * Stores the container even when no renderer is passed, because bindViewForInteraction
     * registers that stored container with the SDK.
     */
    public void connectAdToView(Activity activity, WMNativeAdContainer container, WMNativeAdRender adRender) {
        this.mNativeAdContainer = container;
        if (adRender != null) {
            // The renderer picks its layout from the translated pattern type and then fills the
            // view from this object's getters.
            View mView = adRender.createView(activity, this.getAdPatternType());
            adRender.renderAdView(mView, this);
            if (container != null) {
                // Clearing first keeps a reused container from showing an earlier ad's view beside
                // the new one.
                container.removeAllViews();
                container.addView(mView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
    }

    public String getTitle() {
        return this.mmFeedAd != null ? this.mmFeedAd.getTitle() : "";
    }

    public String getDesc() {
        return this.mmFeedAd != null ? this.mmFeedAd.getDescription() : "";
    }

    public Bitmap getAdLogo() {
        return this.mmFeedAd != null ? this.mmFeedAd.getAdLogo() : null;
    }

    public String getIconUrl() {
        // Both the ad and its icon may be missing, and either case yields an empty URL rather than
        // null.
        return this.mmFeedAd != null && this.mmFeedAd.getIcon() != null ? this.mmFeedAd.getIcon().getUrl() : "";
    }

    /**
     * Interaction codes 1 to 4 get fixed Chinese labels chosen per code, and only other codes fall
     * back to the SDK's own call-to-action text.
     */
    public String getCTAText() {
        if (this.mmFeedAd != null) {
            switch (this.mmFeedAd.getInteractionType()) {
                case 1:
                    return "开始下载";
                case 2:
                case 3:
                    return "查看详情";
                case 4:
                    return "立即拨打";
                default:
                    return this.mmFeedAd.getCTAText();
            }
        } else {
            return "";
        }
    }

    @Override
    public View getExpressAdView() {
        return null;
    }

    public boolean isExpressAd() {
        return false;
    }

    public int getNetworkId() {
        return 26;
    }

    @Override
    public void render() {

    }

    /**
     * Registers the views with the SDK so it can track exposure and clicks; without a feed ad
     * nothing happens. The container argument is the one stored by connectAdToView, so calling
     * this first passes a null container.
     */
    public void bindViewForInteraction(Context context, View clickView, List<View> clickViewList, List<View> creativeViewList, View dislikeView) {
        if (this.mmFeedAd != null) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(0, 0);
            this.mmFeedAd.registerView(context, this.mNativeAdContainer, clickView, clickViewList, creativeViewList, layoutParams, new MMFeedAd.FeedAdInteractionListener() {
                // Exposure goes to the host listener first and is then reported to the connector
                // as the start of play, tagged with offer_id.
                public void onAdShown(MMFeedAd mmFeedAd) {
                    if (nativeAdListener != null) {
                        nativeAdListener.onADExposed(mAdInfo);
                    }
                    if (mmFeedAd != null) {
                        WMLogUtil.d(WMLogUtil.TAG, "onAdShown:" + mmFeedAd.getTitle());
                    }

                    if (windAdConnector != null) {
                        windAdConnector.adapterDidStartPlayingAd(adAdapter, adStrategy, offer_id);
                    }
                }

                // Clicks follow the same order as exposure: host listener, log, then the connector
                // with offer_id.
                public void onAdClicked(MMFeedAd mmFeedAd) {
                    if (nativeAdListener != null) {
                        nativeAdListener.onADClicked(mAdInfo);
                    }
                    if (mmFeedAd != null) {
                        WMLogUtil.d(WMLogUtil.TAG, "onAdClicked:" + mmFeedAd.getTitle());
                    }
                    if (windAdConnector != null) {
                        windAdConnector.adapterDidAdClick(adAdapter, adStrategy, offer_id);
                    }
                }

                // The SDK error code and message reach both sides: as text inside a play error for
                // the host listener, and as a WMAdapterError for the connector.
                public void onAdError(MMFeedAd mmFeedAd, MMAdError mmAdError) {
                    if (nativeAdListener != null) {
                        WindMillError error = WindMillError.ERROR_AD_PLAY;
                        error.setMessage("code : " + mmAdError.errorCode + " msg : " + mmAdError.errorMessage);
                        nativeAdListener.onADError(mAdInfo, error);
                    }
                    if (windAdConnector != null) {
                        WMAdapterError adapterError = new WMAdapterError(mmAdError.errorCode, mmAdError.errorMessage);
                        windAdConnector.adapterDidFailToPlayingAd(adAdapter, adStrategy, adapterError);
                    }
                }
            }, new MMFeedAd.FeedAdVideoListener() {
                // Video callbacks reach the media listener only when setMediaListener supplied
                // one; progress updates are logged and not forwarded.
                @Override
                public void onVideoLoaded(int duration) {
                    WMLogUtil.d(WMLogUtil.TAG, "onVideoLoaded:" + duration);
                    if (nativeADMediaListener != null) {
                        nativeADMediaListener.onVideoLoad();
                    }
                }

                @Override
                public void onVideoStart() {
                    WMLogUtil.d(WMLogUtil.TAG, "onVideoStart()");
                    if (nativeADMediaListener != null) {
                        nativeADMediaListener.onVideoStart();
                    }
                }

                @Override
                public void onVideoPause() {
                    WMLogUtil.d(WMLogUtil.TAG, "onVideoPause()");
                    if (nativeADMediaListener != null) {
                        nativeADMediaListener.onVideoPause();
                    }
                }

                @Override
                public void onVideoResume() {
                    WMLogUtil.d(WMLogUtil.TAG, "onVideoResume()");
                    if (nativeADMediaListener != null) {
                        nativeADMediaListener.onVideoResume();
                    }
                }

                @Override
                public void onVideoCompleted() {
                    WMLogUtil.d(WMLogUtil.TAG, "onVideoCompleted");
                    if (nativeADMediaListener != null) {
                        nativeADMediaListener.onVideoCompleted();
                    }
                }

                @Override
                public void onProgressUpdate(long current, long duration) {
                    WMLogUtil.d(WMLogUtil.TAG, "onProgressUpdate current:" + current + " duration:" + duration);
                }

                @Override
                public void onVideoError(MMAdError mmAdError) {
                    WMLogUtil.d(WMLogUtil.TAG, "onVideoError:" + mmAdError.toString());
                    if (nativeADMediaListener != null) {
                        WindMillError error = WindMillError.ERROR_AD_PLAY;
                        error.setMessage(mmAdError.errorCode + "-" + mmAdError.errorMessage);
                        nativeADMediaListener.onVideoError(error);
                    }
                }
            });
            // The dislike click is wired only when setDislikeInteractionCallback stored an
            // activity. The callback itself is read at click time, so it can still be set after
            // binding.
            if (dislikeView != null && activity != null) {
                dislikeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dislikeInteractionCallback != null) {
                            dislikeInteractionCallback.onSelected(0, "mimo", true);
                        }
                    }
                });
            }
        }
    }

    /**
     * Loads image URLs into the given views, with logoId as both placeholder and error image. An
     * empty view list, a missing ad or a pattern code outside 1 to 4 loads nothing.
     */
    public void bindImageViews(Context context, List<ImageView> imageViews, int logoId) {
        if (this.mmFeedAd != null && !imageViews.isEmpty()) {
            switch (this.mmFeedAd.getPatternType()) {
                case 1:
                case 2:
                    // Patterns 1 and 2 show a single image, so only the first image goes into the
                    // first view.
                    if (this.mmFeedAd.getImageList() != null && this.mmFeedAd.getImageList().size() > 0) {
                        MMAdImage image = this.mmFeedAd.getImageList().get(0);
                        if (image != null) {
                            ImageManager.with(context).load(image.getUrl()).placeholder(logoId).error(logoId).into(imageViews.get(0));
                        }
                    }
                    break;
                case 3:
                case 4:
                    if (this.mmFeedAd.getImageList() != null && this.mmFeedAd.getImageList().size() > 0) {
                        // Pairs images with views by index up to the shorter list; with three
                        // images and two views, only images 0 and 1 are loaded.
                        int minSize = Math.min(imageViews.size(), this.mmFeedAd.getImageList().size());

                        for (int i = 0; i < minSize; ++i) {
                            MMAdImage image = this.mmFeedAd.getImageList().get(i);
                            if (image != null) {
                                ImageManager.with(context).load(image.getUrl()).placeholder(logoId).error(logoId).into(imageViews.get(i));

                            }
                        }
                    }
            }

        }
    }

    public View getAdChoice() {
        return null;
    }

    /**
     * A null listener is ignored, so once set the interaction listener cannot be cleared through
     * this method; setMediaListener and setDislikeInteractionCallback follow the same rule.
     */
    public void setInteractionListener(WMNativeAdData.NativeAdInteractionListener nativeAdListener) {
        if (nativeAdListener != null) {
            this.nativeAdListener = nativeAdListener;
        }
    }

    /**
     * Moves the SDK's video view into mediaView. The view is first detached from any current
     * parent, because an Android view can have only one parent and addView would throw otherwise.
     */
    public void bindMediaView(Context context, ViewGroup mediaView) {
        if (this.mmFeedAd != null && mediaView != null) {
            View video = this.mmFeedAd.getVideoView(context);
            if (video != null && video.getParent() != null) {
                ((ViewGroup) video.getParent()).removeView(video);
            }

            if (video != null) {
                mediaView.addView(video, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }

    }

    public void resumeVideo() {
    }

    public void stopVideo() {
    }

    public void startVideo() {
    }

    public void pauseVideo() {
    }

    public void setMediaListener(WMNativeAdData.NativeADMediaListener listener) {
        if (listener != null) {
            this.nativeADMediaListener = listener;
        }

    }

    public void setDislikeInteractionCallback(Activity activity, WMNativeAdData.DislikeInteractionCallback callback) {
        if (activity != null) {
            this.activity = activity;
        }

        if (callback != null) {
            this.dislikeInteractionCallback = callback;
        }
    }

    /**
     * Only download-type ads (interaction code 1) get a listener; for other ads the host's
     * download listener is never registered.
     */
    public void setDownloadListener(final WMNativeAdData.AppDownloadListener appDownloadListener) {
        if (this.mmFeedAd != null && this.mmFeedAd.getInteractionType() == 1) {
            // Each callback first checks isValid, so once a later call replaces the map entry,
            // this older listener stops forwarding.
            MMFeedAd.FeedAdAppDownLoadListener listener = new MMFeedAd.FeedAdAppDownLoadListener() {
                @Override
                public void onIdle(MMFeedAd mmFeedAd) {
                    if (!this.isValid()) {
                        return;
                    }

                    if (appDownloadListener != null) {
                        appDownloadListener.onIdle();
                    }

                }

                @Override
                public void onDownLoadProgress(MMFeedAd mmFeedAd, int percent) {
                    if (!this.isValid()) {
                        return;
                    }
                    if (appDownloadListener != null) {
                        // The SDK reports only a percentage, so progress goes out with a fixed
                        // total of 100, the percent as the current amount, and empty names.
                        appDownloadListener.onDownloadActive(100L, percent, "", "");
                    }

                }

                @Override
                public void onDownLoadFinished(MMFeedAd mmFeedAd) {
                    if (!this.isValid()) {
                        return;
                    }
                    if (appDownloadListener != null) {
                        // The remaining download states carry no sizes or names, so zeros and
                        // empty strings fill those arguments.
                        appDownloadListener.onDownloadFinished(0L, "", "");
                    }
                }

                @Override
                public void onDownloadFailed(MMFeedAd mmFeedAd) {
                    if (!this.isValid()) {
                        return;
                    }
                    if (appDownloadListener != null) {
                        appDownloadListener.onDownloadFailed(0L, 0L, "", "");
                    }
                }

                @Override
                public void onDownloadPause(MMFeedAd mmFeedAd) {
                    if (!this.isValid()) {
                        return;
                    }
                    if (appDownloadListener != null) {
                        appDownloadListener.onDownloadPaused(0L, 0L, "", "");
                    }
                }

                @Override
                public void onInstalled(MMFeedAd mmFeedAd) {
                    if (!this.isValid()) {
                        return;
                    }
                    if (appDownloadListener != null) {
                        appDownloadListener.onInstalled("", "");
                    }

                }

                // Only the listener most recently registered for this ad forwards events.
                private boolean isValid() {
                    return mAppDownloadListenerMap.get(mmFeedAd) == this;
                }
            };
            this.mmFeedAd.setDownLoadListener(listener);
            // Storing the listener under this ad makes it the one isValid accepts, replacing any
            // listener from an earlier call.
            this.mAppDownloadListenerMap.put(this.mmFeedAd, listener);
        }

    }

    /**
     * Hands cleanup to the SDK's feed ad; without an ad it does nothing.
     */
    public void destroy() {
        if (this.mmFeedAd != null) {
            this.mmFeedAd.destroy();
        }

    }
}
