/*
 * Tests WindInterstitialAdapter with a Recorder in the WindMill SDK's place, which notes each
 * adapter report as a string. The cases cover a plain init, load and present, client bidding that
 * reports the floor as the price and then reuses the bid ad, server bidding that loads from the
 * bid response, win and loss notices, and failures before load or with an empty placement. Notices
 * are read from WindInterstitialAd.NOTICES, a static list, so setUp clears it before each test and
 * attaches the Recorder; only the first test calls initializeSdk.
 */
package com.velrilio.sdk.windad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.velrilio.sdk.WindMillAdRequest;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdAdapter;
import com.velrilio.sdk.base.WMAdConnector;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.models.ADStrategy;
import com.wind.windad.WindAdBiddingLossReason;
import com.wind.windad.WindAds;
import com.wind.windad.interstitial.WindInterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WindInterstitialAdapterTest {

    /** Plays the WindMill SDK's part: records what the adapter reports. */
    static class Recorder implements WMAdConnector {
        final List<String> calls = new ArrayList<>();

        public void adapterDidFailToLoadAd(WMAdAdapter a, ADStrategy s, WMAdapterError e) { calls.add("loadFail:" + e.getErrorCode()); }
        public void adapterDidFailToPlayingAd(WMAdAdapter a, ADStrategy s, WMAdapterError e) { calls.add("playFail:" + e.getErrorCode()); }
        public void adapterDidLoadAdSuccessAd(WMAdAdapter a, ADStrategy s) { calls.add("load"); }
        public void adapterDidStartPlayingAd(WMAdAdapter a, ADStrategy s) { calls.add("start"); }
        public void adapterDidAdClick(WMAdAdapter a, ADStrategy s) { calls.add("click"); }
        public void adapterDidCloseAd(WMAdAdapter a, ADStrategy s) { calls.add("close"); }
        public void adapterDidRewardAd(WMAdAdapter a, ADStrategy s, boolean valid) { calls.add("reward"); }
        public void adapterDidSkipAd(WMAdAdapter a, ADStrategy s) { calls.add("skip"); }
        public void adapterDidPlayEndAd(WMAdAdapter a, ADStrategy s) { calls.add("playEnd"); }
        public void adapterDidLoadBiddingPriceSuccess(WMAdAdapter a, ADStrategy s, int price) { calls.add("price:" + price); }
    }

    private final Recorder recorder = new Recorder();
    /**
     * JUnit makes a new test object per test, so each test has its own adapter and recorder.
     */
    private final WindInterstitialAdapter adapter = new WindInterstitialAdapter();

    @Before
    public void setUp() {
        WindInterstitialAd.NOTICES.clear();
        adapter.initWithAdConnector(recorder);
    }

    /**
     * Every strategy shares app id and key, and has no options; only the placement varies.
     */
    private static ADStrategy strategy(String placementId) {
        return new ADStrategy("app1", "key1", placementId, null);
    }

    /**
     * The request's placement is taken from the strategy; activity and container are null, which
     * these interstitial paths accept.
     */
    private void load(ADStrategy s, boolean bidding) {
        adapter.loadAd(null, null, new WindMillAdRequest(s.getPlacement_id(), "user1", null), s, bidding);
    }

    private static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void initLoadAndPresent() {
        ADStrategy s = strategy("p1");
        adapter.initializeSdk(RuntimeEnvironment.getApplication(), s);
        // isInit is true straight after initializeSdk, with no looper idle.
        assertTrue(adapter.isInit());

        load(s, false);
        idle();
        assertEquals(Arrays.asList("load"), recorder.calls);
        assertTrue(adapter.isReady(s));

        adapter.presentVideoAd(null, null, s);
        idle();
        // Presenting reports start, playEnd and close in that order and clears readiness.
        assertEquals(Arrays.asList("load", "start", "playEnd", "close"), recorder.calls);
        assertFalse(adapter.isReady(s));
    }

    @Test
    public void clientBiddingReportsFloorThenReusesTheAd() {
        ADStrategy s = strategy("p1");
        s.setHb(1);
        s.setBid_type(1);
        s.setBid_floor(300);
        Map<String, String> bid = adapter.loadBidding(null, new WindMillAdRequest("p1", "user1", null), s);
        assertEquals(WindAds.getVersion(), bid.get("sdkVersion"));

        load(s, true);
        idle();
        assertEquals(Arrays.asList("price:300"), recorder.calls);
        assertNotNull(s.getHbResponse());

        // Success comes at once from the cached ad; no new request follows.
        load(s, false);
        assertEquals(Arrays.asList("price:300", "load"), recorder.calls);
        idle();
        assertEquals(Arrays.asList("price:300", "load"), recorder.calls);
        assertTrue(adapter.isReady(s));
    }

    @Test
    public void serverBiddingLoadsFromTheBidResponse() {
        ADStrategy s = strategy("p1");
        s.setHb(1);
        s.setBid_type(0);
        s.setHbResponse(new ADStrategy.HBResponse("ad-response", "100", "r1", "CNY"));
        load(s, false);
        idle();
        assertEquals(Arrays.asList("load"), recorder.calls);

        s.setHbResponse(new ADStrategy.HBResponse("", "100", "r2", "CNY"));
        load(s, false);
        idle();
        assertEquals(Arrays.asList("load", "loadFail:2001"), recorder.calls);
    }

    @Test
    public void biddingNoticesCarryPriceAndNeedAnAd() {
        ADStrategy s = strategy("p1");
        adapter.notifyBiddingResult(true, s, 100);
        assertTrue(WindInterstitialAd.NOTICES.isEmpty());

        load(s, false);
        idle();
        adapter.notifyBiddingResult(true, s, 500);
        adapter.notifyBiddingResult(false, s, 600);
        assertEquals(2, WindInterstitialAd.NOTICES.size());

        Map.Entry<String, Map<String, Object>> win = WindInterstitialAd.NOTICES.get(0);
        assertEquals("win", win.getKey());
        assertEquals(500, win.getValue().get("AUCTION_PRICE"));
        assertEquals("CNY", win.getValue().get("CURRENCY"));

        Map.Entry<String, Map<String, Object>> loss = WindInterstitialAd.NOTICES.get(1);
        assertEquals("loss", loss.getKey());
        assertEquals(600, loss.getValue().get("AUCTION_PRICE"));
        assertEquals("CNY", loss.getValue().get("CURRENCY"));
        assertEquals(WindAdBiddingLossReason.LOSS_REASON_LOW_PRICE.getCode(), loss.getValue().get("LOSS_REASON"));
        assertEquals("10001", loss.getValue().get("ADN_ID"));
    }

    @Test
    public void presentBeforeLoadAndEmptyPlacementFail() {
        ADStrategy s = strategy("");
        adapter.presentVideoAd(null, null, s);
        assertEquals(Arrays.asList("playFail:" + WindMillError.ERROR_AD_PLAY.getErrorCode()), recorder.calls);

        load(s, false);
        idle();
        assertEquals("loadFail:2001", recorder.calls.get(1));
        assertFalse(adapter.isReady(s));
    }
}
