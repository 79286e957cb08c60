/*
 * Wraps a loaded template ad and its container as a native-ad data object for the host framework,
 * where only the template (express) path does real work. The text, image, video and binding
 * methods return empty values or do nothing. render() asks the template ad to show and turns each
 * SDK event into calls on two receivers: the interaction listener set by the app, and the
 * connector that reports to the mediation layer. Every such call is posted to the main thread. The
 * listener and dislike callback are read only when a posted task runs, so they must be set before
 * the matching event fires.
 */
package com.velrilio.mimo;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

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
import com.xiaomi.ad.mediation.template.MMTemplateAd;

import java.util.List;

public class MiExpressAdData implements WMNativeAdData {
    private MMTemplateAd mNativeExpressAd;
    private FrameLayout mContainer;
    private WMNativeAdData.NativeAdInteractionListener mAdInteractionListener;
    private WMNativeAdData.DislikeInteractionCallback dislikeInteractionCallback;
    private WMAdNativeConnector mWindAdConnector;
    private WMAdAdapter mAdAdapter;
    private ADStrategy mAdStrategy;
    /**
     * Bound to the main looper so that listener and connector calls land on the UI thread whatever
     * thread the SDK calls back on.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Identifies this ad in the connector's show and click reports. It stays empty when no ad is
     * given; an ad whose hashCode is 12345 gets "12345".
     */
    private String offer_id="";


    private AdInfo mAdInfo;

    public MiExpressAdData(MMTemplateAd mNativeExpressAd, FrameLayout mContainer, WMAdAdapter adapter, ADStrategy
            adStrategy, WMAdNativeConnector connector, AdInfo adinfo) {
        this.mNativeExpressAd = mNativeExpressAd;
        this.mContainer = mContainer;
        this.mAdAdapter = adapter;
        this.mAdStrategy = adStrategy;
        this.mWindAdConnector = connector;
        this.mAdInfo = adinfo;
        if (mNativeExpressAd != null) {
            offer_id = String.valueOf(mNativeExpressAd.hashCode());
        }
    }


    /**
     * 设置渲染交互接口
     */
    @Override
    public void setInteractionListener(NativeAdInteractionListener interactionListener) {
        // A null argument is ignored and the previous listener is kept, so the listener can't be
        // cleared this way.
        if (interactionListener != null) {
            this.mAdInteractionListener = interactionListener;
        }
    }

    //得到模版广告view
    @Override
    public View getExpressAdView() {
        // Returns the container passed to the constructor, whether or not render() has run.
        if (mContainer != null) {
            return mContainer;
        } else {
            return null;
        }
    }

    /**
     * Template ads supply no separate text here, so the text getters return empty strings rather
     * than null.
     */
    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public String getDesc() {
        return "";
    }

    @Override
    public String getCTAText() {
        return "";
    }


    /**
     * Does nothing; this class shows its content through render() instead of binding views.
     */
    @Override
    public void bindViewForInteraction(Context context, View rootView, List<View> clickViews, List<View> creativeViews,
                                       View adLogo) {

    }


    @Override
    public void setDownloadListener(AppDownloadListener downloadListener) {


    }

    @Override
    public void connectAdToView(Activity a, WMNativeAdContainer container, WMNativeAdRender render) {


    }

    //渲染模版广告
    @Override
    public void render() {
        // With no template ad, render() does nothing and none of the callbacks below ever fire.
        if (mNativeExpressAd != null) {
            mNativeExpressAd.showAd(new MMTemplateAd.TemplateAdInteractionListener() {
                @Override
                public void onAdLoaded() {
                    WMLogUtil.d(WMLogUtil.TAG, "-------------onAdLoaded-----------");
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Reported once the SDK has loaded the template, not before; width and
                            // height are 0 if the container has not been laid out yet.
                            if (mAdInteractionListener != null) {
                                // The container's size is read when the task runs; it is 0 by 0 if
                                // layout has not happened yet.
                                mAdInteractionListener.onADRenderSuccess(mAdInfo, mContainer, mContainer.getWidth(),
                                        mContainer.getHeight());
                            }
                        }
                    });
                }

                @Override
                public void onAdRenderFailed() {
                    WMLogUtil.d(WMLogUtil.TAG, "-------------onAdRenderFailed-----------");

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mAdInteractionListener != null) {
                                // A render failure reaches both receivers as a play error. The
                                // connector gets the play-error code with a fixed message.
                                WindMillError error = WindMillError.ERROR_AD_PLAY;
                                mAdInteractionListener.onADError(mAdInfo, error);
                            }
                            if (mWindAdConnector != null) {
                                WMAdapterError error = new WMAdapterError(WindMillError.ERROR_AD_PLAY.getErrorCode(), "mimo onAdRenderFailed");
                                mWindAdConnector.adapterDidFailToPlayingAd(mAdAdapter, mAdStrategy, error);
                            }

                        }
                    });
                }

                @Override
                public void onError(MMAdError mmAdError) {
                    WMLogUtil.d(WMLogUtil.TAG, "-------------onError-----------:" + mmAdError.toString());

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mAdInteractionListener != null) {
                                WindMillError error = WindMillError.ERROR_AD_PLAY;
                                // The listener's message carries the SDK code and text, e.g. code
                                // 5 with text "timeout" gives "code : 5 msg : timeout".
                                error.setMessage("code : " + mmAdError.errorCode + " msg : " + mmAdError.errorMessage);
                                mAdInteractionListener.onADError(mAdInfo, error);
                            }
                            if (mWindAdConnector != null) {
                                // Unlike the render-failure path, the connector gets the SDK's own
                                // error code and message here.
                                WMAdapterError error = new WMAdapterError(mmAdError.errorCode, mmAdError.errorMessage);
                                mWindAdConnector.adapterDidFailToPlayingAd(mAdAdapter, mAdStrategy, error);
                            }
                        }
                    });
                }

                @Override
                public void onAdShow() {
                    WMLogUtil.d(WMLogUtil.TAG, "---------------onAdShow-----------");
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mAdInteractionListener != null) {
                                // Exposure is reported twice: to the listener as exposed, and to
                                // the connector as playback started under offer_id.
                                mAdInteractionListener.onADExposed(mAdInfo);
                            }
                            if (mWindAdConnector != null) {
                                mWindAdConnector.adapterDidStartPlayingAd(mAdAdapter, mAdStrategy, offer_id);
                            }
                        }
                    });

                }

                @Override
                public void onAdClicked() {
                    WMLogUtil.d(WMLogUtil.TAG, "----------onAdClicked-----------");
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mAdInteractionListener != null) {
                                // Each click goes to both receivers, and the connector report
                                // carries offer_id.
                                mAdInteractionListener.onADClicked(mAdInfo);
                            }
                            if (mWindAdConnector != null) {
                                mWindAdConnector.adapterDidAdClick(mAdAdapter, mAdStrategy, offer_id);
                            }
                        }
                    });

                }

                @Override
                public void onAdDismissed() {
                    WMLogUtil.d(WMLogUtil.TAG, "---------------onAdDismissed-----------");
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // A dismissal from the SDK is passed on as a dislike choice at
                            // position 0 with the label "mimo" and true as the third argument. If
                            // no dislike callback is set, it is dropped.
                            if (dislikeInteractionCallback != null) {
                                dislikeInteractionCallback.onSelected(0, "mimo", true);
                            }
                        }
                    });
                }
            });

        }
    }

    @Override
    public void bindImageViews(Context context, List<ImageView> imageView, int logoLayoutId) {


    }

    @Override
    public void startVideo() {


    }

    @Override
    public void stopVideo() {


    }

    @Override
    public void pauseVideo() {


    }

    @Override
    public void resumeVideo() {


    }


    @Override
    public void bindMediaView(Context context, ViewGroup mediaViewContainer) {

    }

    @Override
    public void setMediaListener(NativeADMediaListener listener) {

    }

    @Override
    public String getIconUrl() {
        return "";
    }

    /**
     * Pattern and interaction type both return 0, since this wrapper exposes no native elements.
     */
    @Override
    public int getAdPatternType() {
        return 0;
    }

    @Override
    public int getInteractionType() {
        return 0;
    }

    @Override
    public boolean isExpressAd() {
        // Marks the ad as a template ad, which agrees with the empty text and image getters above.
        return true;
    }

    @Override
    public void setDislikeInteractionCallback(Activity activity, DislikeInteractionCallback callback) {
        // A null callback is ignored and the previous one is kept.
        if (callback != null) {
            dislikeInteractionCallback = callback;
        }
    }

    @Override
    public Bitmap getAdLogo() {
        return null;
    }

    @Override
    public View getAdChoice() {
        return null;
    }

    @Override
    public void destroy() {
        // Releases only the template ad. The container and receivers are kept, and tasks already
        // posted to the handler can still run.
        if (mNativeExpressAd != null) {
            mNativeExpressAd.destroy();
        }
    }

    @Override
    public int getNetworkId() {
        return 26;
    }


}
