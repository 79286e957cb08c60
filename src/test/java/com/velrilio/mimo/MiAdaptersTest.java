/*
 * Drives the Mi interstitial, reward, splash and native adapters under Robolectric, with a
 * Recorder taking the WindMill SDK's part and noting each callback as a short string in the order
 * it arrives. Each test steps an adapter through initWithAdConnector, initializeSdk, loadAd and
 * presentVideoAd, then compares the whole recorded sequence with assertCalls. Many callbacks are
 * posted to the main looper, so the helpers idle it after each step; without that a test would
 * only see the callbacks made synchronously. setUp resets MiAdapterProxy's static singleton, init
 * flag and queued init listeners, so every test starts from an uninitialised SDK.
 */
package com.velrilio.mimo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.ad.reward.RewardVideoAdActivity;
import com.velrilio.sdk.WindMillAdRequest;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdAdapter;
import com.velrilio.sdk.base.WMAdConnector;
import com.velrilio.sdk.base.WMAdNativeConnector;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.models.ADStrategy;
import com.velrilio.sdk.models.AdInfo;
import com.velrilio.sdk.natives.WMNativeAdContainer;
import com.velrilio.sdk.natives.WMNativeAdData;
import com.velrilio.sdk.natives.WMNativeAdRender;
import com.xiaomi.ad.mediation.MMAdImage;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MiAdaptersTest {
    /**
     * Built from the WindMill error codes in the same "playFail:"/"loadFail:" form the Recorder
     * writes, so they can be compared directly with rec.calls.
     */
    private static final String PLAY_FAIL = "playFail:" + WindMillError.ERROR_AD_PLAY.getErrorCode();
    private static final String REQUEST_FAIL = "loadFail:" + WindMillError.ERROR_AD_REQUEST.getErrorCode();

    /** Plays the WindMill SDK's part (and the app's native ad listeners): records what it hears. */
    static class Recorder implements WMAdConnector, WMAdNativeConnector, WMNativeAdData.NativeAdInteractionListener,
            WMNativeAdData.AppDownloadListener {
        /**
         * The order of this list is what the tests assert. ads holds the list from the last native
         * load, so a test can render or bind its first ad.
         */
        final List<String> calls = new ArrayList<>();
        List<WMNativeAdData> ads;

        void on(String call) { calls.add(call); }

        public void adapterDidFailToLoadAd(WMAdAdapter a, ADStrategy s, WMAdapterError e) { on("loadFail:" + e.getErrorCode()); }
        public void adapterDidFailToPlayingAd(WMAdAdapter a, ADStrategy s, WMAdapterError e) { on("playFail:" + e.getErrorCode()); }
        public void adapterDidLoadAdSuccessAd(WMAdAdapter a, ADStrategy s) { on("load"); }
        public void adapterDidStartPlayingAd(WMAdAdapter a, ADStrategy s) { on("start"); }
        public void adapterDidAdClick(WMAdAdapter a, ADStrategy s) { on("click"); }
        public void adapterDidCloseAd(WMAdAdapter a, ADStrategy s) { on("close"); }
        public void adapterDidRewardAd(WMAdAdapter a, ADStrategy s, boolean valid) { on("reward:" + valid); }
        public void adapterDidSkipAd(WMAdAdapter a, ADStrategy s) { on("skip"); }
        public void adapterDidPlayEndAd(WMAdAdapter a, ADStrategy s) { on("playEnd"); }
        public void adapterDidLoadBiddingPriceSuccess(WMAdAdapter a, ADStrategy s, int price) { on("price"); }
        /**
         * Keeps the loaded list before recording its size, e.g. "nativeLoad:1" for one ad.
         */
        public void adapterDidLoadNativeAdSuccessAd(WMAdAdapter a, ADStrategy s, List<WMNativeAdData> list) { ads = list; on("nativeLoad:" + list.size()); }
        public void adapterDidStartPlayingAd(WMAdAdapter a, ADStrategy s, String offerId) { on("start"); }
        public void adapterDidAdClick(WMAdAdapter a, ADStrategy s, String offerId) { on("click"); }
        public void onADExposed(AdInfo info) { on("exposed"); }
        public void onADClicked(AdInfo info) { on("clicked"); }
        public void onADError(AdInfo info, WindMillError error) { on("adError"); }
        public void onADRenderSuccess(AdInfo info, View view, float w, float h) { on("rendered"); }
        public void onIdle() { on("idle"); }
        public void onDownloadActive(long total, long now, String f, String a) { on("active:" + now + "/" + total); }
        public void onDownloadFinished(long total, String f, String a) { on("finished"); }
        public void onDownloadFailed(long total, long now, String f, String a) { on("failed"); }
        public void onDownloadPaused(long total, long now, String f, String a) { on("paused"); }
        public void onInstalled(String f, String a) { on("installed"); }
    }

    private final Recorder rec = new Recorder();
    private final ADStrategy s = strategy("app1", null);
    private final WindMillAdRequest request = new WindMillAdRequest("pos1", "u", null);
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // mInstance is private and static, so it is cleared by reflection; otherwise a proxy that
        // an earlier test had already initialised would carry over and change the init and
        // queueing behaviour tested below.
        Field instance = MiAdapterProxy.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        MiAdapterProxy.isInited = false;
        MiAdapterProxy.initListeners.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static ShadowLooper looper() {
        return Shadows.shadowOf(Looper.getMainLooper());
    }

    /**
     * templateType is put even when it is null, so the options map always has the key; the native
     * adapter's choice between template and self-rendered ads depends on its value and type.
     */
    private static ADStrategy strategy(String appId, Object templateType) {
        HashMap<String, Object> options = new HashMap<>();
        options.put("templateType", templateType);
        return new ADStrategy(appId, "key", "pos1", options);
    }

    private void assertCalls(String... expected) {
        assertEquals(Arrays.asList(expected), rec.calls);
    }

    /**
     * Only attaches the Recorder without initialising the SDK, for tests that look at loads made
     * before or without init.
     */
    private <A extends WMAdAdapter> A connected(A adapter) {
        adapter.initWithAdConnector(rec);
        return adapter;
    }

    /**
     * Idles after initializeSdk so the SDK init has finished before any load is made.
     */
    private <A extends WMAdAdapter> A started(A adapter) {
        connected(adapter).initializeSdk(activity, s);
        looper().idle();
        return adapter;
    }

    /**
     * Loads with no container and no bidding, then idles so the asynchronous load result reaches
     * the Recorder.
     */
    private void load(WMAdAdapter adapter, ADStrategy strategy) {
        adapter.loadAd(activity, null, request, strategy, false);
        looper().idle();
    }

    private void present(WMAdAdapter adapter) {
        adapter.presentVideoAd(activity, null, s);
        looper().idle();
    }

    /**
     * A shown interstitial reports start and then close; nothing in this path reports a click.
     */
    @Test
    public void interstitialLoadsAndShows() {
        MiInterstitialAdapter adapter = started(new MiInterstitialAdapter());
        load(adapter, s);
        present(adapter);
        assertCalls("load", "start", "close");
    }

    /**
     * The reward is reported as valid and before close.
     */
    @Test
    public void rewardLoadsShowsAndRewards() {
        MiRewardAdAdapter adapter = started(new MiRewardAdAdapter());
        load(adapter, s);
        present(adapter);
        assertCalls("load", "start", "reward:true", "close");
    }

    /**
     * A splash ad is shown into the container while it loads, so the container already has one
     * child before present; idling six seconds runs the delayed tasks, and close still appears
     * only once.
     */
    @Test
    public void splashLoadsByShowingAndClosesOnce() {
        MiSplashAdAdapter adapter = started(new MiSplashAdAdapter());
        FrameLayout container = new FrameLayout(activity);
        adapter.loadAd(activity, container, request, s, false);
        looper().idle();
        assertEquals(1, container.getChildCount());
        present(adapter);
        looper().idleFor(Duration.ofSeconds(6));
        assertCalls("load", "start", "close");
    }

    /**
     * No looper idle is needed: a null activity or a null container each fail at once with the
     * request error, and the request itself may be null.
     */
    @Test
    public void splashWithoutActivityOrContainerFailsAtOnce() {
        MiSplashAdAdapter adapter = connected(new MiSplashAdAdapter());
        adapter.loadAd(null, new FrameLayout(activity), null, s, false);
        adapter.loadAd(activity, null, null, s, false);
        assertCalls(REQUEST_FAIL, REQUEST_FAIL);
    }

    /**
     * templateType "0" gives a template ad; render reports rendered, then exposed to the app
     * listener, then start to the connector.
     */
    @Test
    public void nativeTemplateRendersAndIsExposed() {
        MiNativeAdAdapter adapter = started(new MiNativeAdAdapter());
        load(adapter, strategy("app1", "0"));
        WMNativeAdData ad = rec.ads.get(0);
        ad.setInteractionListener(rec);
        ad.render();
        looper().idle();
        assertCalls("nativeLoad:1", "rendered", "exposed", "start");
    }

    /**
     * templateType "1" gives a self-rendered ad: connectAdToView puts the view from createView
     * into the container as its first child and calls renderAdView, and a click on a bound view
     * reaches both the app listener (clicked) and the connector (click).
     */
    @Test
    public void nativeSelfRenderConnectsAndBinds() {
        MiNativeAdAdapter adapter = started(new MiNativeAdAdapter());
        load(adapter, strategy("app1", "1"));
        WMNativeAdData ad = rec.ads.get(0);
        final View rendered = new View(activity);
        WMNativeAdContainer container = new WMNativeAdContainer(activity);
        ad.connectAdToView(activity, container, new WMNativeAdRender() {
            public View createView(Context context, int adPatternType) { return rendered; }
            public void renderAdView(View view, WMNativeAdData adData) { rec.calls.add("renderView"); }
        });
        assertEquals(rendered, container.getChildAt(0));
        ad.setInteractionListener(rec);
        View button = new View(activity);
        ad.bindViewForInteraction(activity, rendered, Collections.singletonList(button), null, null);
        looper().idle();
        button.performClick();
        assertCalls("nativeLoad:1", "renderView", "exposed", "start", "clicked", "click");
    }

    /**
     * The second initializeSdk, made while the first is still pending, starts no second init; the
     * load waits in the queue and nothing is reported until the looper runs, after which a single
     * load appears.
     */
    @Test
    public void sdkInitsOnceAndRunsQueuedLoadsOnSuccess() {
        MiInterstitialAdapter adapter = connected(new MiInterstitialAdapter());
        adapter.initializeSdk(activity, s);
        adapter.loadAd(activity, null, request, s, false);
        adapter.initializeSdk(activity, s);
        assertCalls();
        looper().idle();
        assertCalls("load");
        assertTrue(adapter.isInit());
    }

    /**
     * With an empty app id the init fails and the queued load fails with the SDK's own
     * ERROR_NO_APP_ID code rather than a WindMill code; isInit stays false. A later init with an
     * app id succeeds at once, without idling.
     */
    @Test
    public void initFailureFailsQueuedLoadsAndLaterInitRetries() {
        ADStrategy noAppId = strategy("", null);
        MiRewardAdAdapter adapter = connected(new MiRewardAdAdapter());
        adapter.initializeSdk(activity, noAppId);
        adapter.loadAd(activity, null, request, noAppId, false);
        looper().idle();
        String initFail = "loadFail:" + MiMoNewSdk.ERROR_NO_APP_ID;
        assertCalls(initFail);
        assertFalse(adapter.isInit());

        adapter.initializeSdk(activity, s);
        assertTrue(adapter.isInit());
        load(adapter, s);
        assertCalls(initFail, "load");
    }

    /**
     * Present before any load fails to play; a successful present uses up readiness, so isReady is
     * false and the third present fails again.
     */
    @Test
    public void presentNeedsALoadAndConsumesReadiness() {
        MiInterstitialAdapter adapter = started(new MiInterstitialAdapter());
        present(adapter);
        load(adapter, s);
        present(adapter);
        assertFalse(adapter.isReady(s));
        present(adapter);
        assertCalls(PLAY_FAIL, "load", "start", "close", PLAY_FAIL);
    }

    /**
     * Destroying the reward activity before present reports nothing, and after present a second
     * destroy adds no second close. In the second half only the first posted task runs before both
     * activities are destroyed, so close is reported there and the reward still queued arrives
     * after it when the looper drains.
     */
    @Test
    public void rewardCloseIsReportedOnce() {
        MiRewardAdAdapter adapter = started(new MiRewardAdAdapter());
        Activity rewardActivity = Robolectric.buildActivity(RewardVideoAdActivity.class).setup().get();
        load(adapter, s);
        adapter.onDestroy(rewardActivity);
        present(adapter);
        adapter.onDestroy(rewardActivity);
        assertCalls("load", "start", "reward:true", "close");

        rec.calls.clear();
        load(adapter, s);
        adapter.presentVideoAd(activity, null, s);
        looper().runOneTask();
        adapter.onDestroy(activity);
        adapter.onDestroy(rewardActivity);
        looper().idle();
        assertCalls("load", "start", "close", "reward:true");
    }

    /**
     * No templateType (null) fails with code 0; an Integer 0 instead of the String "0" fails with
     * the request error; "0" gives MiExpressAdData, and another string such as "template" gives
     * MiNativeAdData.
     */
    @Test
    public void templateTypeChoosesTheAd() {
        MiNativeAdAdapter adapter = started(new MiNativeAdAdapter());
        load(adapter, s);
        load(adapter, strategy("app1", 0));
        assertCalls("loadFail:0", REQUEST_FAIL);
        load(adapter, strategy("app1", "0"));
        assertTrue(adapter.getNativeAdDataList().get(0) instanceof MiExpressAdData);
        load(adapter, strategy("app1", "template"));
        assertTrue(adapter.getNativeAdDataList().get(0) instanceof MiNativeAdData);
    }

    /** The stand-in's template view takes the image size the adapter configured. */
    private String templateSize(Object width, Object height) {
        // Width and height are put into the options of a template strategy; the size returned is
        // the layout width and height of the first child of the express view.
        ADStrategy template = strategy("app1", "0");
        template.getOptions().put("ad_key_width", width);
        template.getOptions().put("ad_key_height", height);
        MiNativeAdAdapter adapter = started(new MiNativeAdAdapter());
        load(adapter, template);
        WMNativeAdData ad = adapter.getNativeAdDataList().get(0);
        ad.render();
        looper().idle();
        View view = ((FrameLayout) ad.getExpressAdView()).getChildAt(0);
        return view.getLayoutParams().width + "x" + view.getLayoutParams().height;
    }

    @Test
    public void templateSizeComesFromOptions() {
        // 600 by 300 is used as given; width 720 with height 0 gives 720x1920, so a zero height
        // falls back to 1920; with both null the size is 1080x1920.
        assertEquals("600x300", templateSize(600, 300));
        assertEquals("720x1920", templateSize(720, 0));
        assertEquals("1080x1920", templateSize(null, null));
    }

    private static MMFeedAd feedAd(int interactionType, int patternType) {
        // A feed ad whose own CTA text is "own cta", with an icon and no images, so a wrapper that
        // keeps the ad's CTA shows that text.
        return new MMFeedAd(interactionType, patternType, "t", "d", "own cta", new MMAdImage("icon"), Collections.<MMAdImage>emptyList());
    }

    private static MiNativeAdData wrap(MMFeedAd ad) {
        // Only the feed ad is passed; the other four arguments are null, which these mapping and
        // download tests allow.
        return new MiNativeAdData(ad, null, null, null, null);
    }

    @Test
    public void feedTypesAndCtaTextAreMapped() {
        // Index is the SDK type: interaction types 0 to 5 map to 0,1,2,2,2,0; types 0 and 5 keep
        // the ad's own CTA while 1 to 4 get fixed texts. Pattern types 0 to 5 map to 0,2,1,3,3,4,
        // e.g. type 4 gives interaction 2 with the last fixed text and pattern 3.
        int[] interaction = {0, 1, 2, 2, 2, 0};
        String[] cta = {"own cta", "开始下载", "查看详情", "查看详情", "立即拨打", "own cta"};
        int[] pattern = {0, 2, 1, 3, 3, 4};
        for (int type = 0; type <= 5; type++) {
            MiNativeAdData byInteraction = wrap(feedAd(type, 0));
            assertEquals(interaction[type], byInteraction.getInteractionType());
            assertEquals(cta[type], byInteraction.getCTAText());
            assertEquals(pattern[type], wrap(feedAd(0, type)).getAdPatternType());
        }
    }

    @Test
    public void onlyTheNewestDownloadListenerOfADownloadAdForwards() {
        // Interaction type 1 marks a download ad. Only the listener set last on it, rec, hears
        // progress 100 as active 100/100 and then finished; the replaced listener and the listener
        // of a type 2 ad hear nothing.
        MMFeedAd ad = feedAd(1, 2);
        MiNativeAdData data = wrap(ad);
        Recorder first = new Recorder();
        data.setDownloadListener(first);
        data.setDownloadListener(rec);
        MMFeedAd pageAd = feedAd(2, 2);
        Recorder page = new Recorder();
        wrap(pageAd).setDownloadListener(page);
        ad.downloadProgress(100);
        pageAd.downloadProgress(100);
        looper().idle();
        assertCalls("active:100/100", "finished");
        assertTrue(first.calls.isEmpty() && page.calls.isEmpty());
    }
}
