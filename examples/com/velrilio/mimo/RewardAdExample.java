/*
 * Plays the WindMill SDK's side for the MiMo reward adapter: it attaches a printing connector,
 * initialises the SDK, loads a reward ad and then presents it. The main looper is drained after
 * the load and again after the show, so results posted to the main thread reach the connector
 * before the next step runs.
 */
package com.velrilio.mimo;

import android.app.Activity;
import android.os.Looper;

import com.velrilio.sdk.WindMillAdRequest;
import com.velrilio.sdk.base.WMAdAdapter;
import com.velrilio.sdk.base.WMAdConnector;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.models.ADStrategy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import static org.robolectric.Shadows.shadowOf;

/**
 * Example: plays the WindMill SDK's part for the MiMo reward adapter (a reward ad loaded and shown) and prints each
 * connector call. Run: mvn -q test -Dtest=RewardAdExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class RewardAdExample {

    @Test
    public void rewardAdLoadedAndShown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ADStrategy strategy = new ADStrategy("example-app", "example-key", "example-reward-placement", new HashMap<String, Object>());
        MiRewardAdAdapter adapter = new MiRewardAdAdapter();
        // Attached first, so the connector is in place before the adapter is initialised, loaded
        // or shown.
        adapter.initWithAdConnector(new PrintingConnector());
        adapter.initializeSdk(activity, strategy);
        // The request reuses the strategy's placement id, so the load and the strategy name the
        // same placement.
        adapter.loadAd(activity, null, new WindMillAdRequest(strategy.getPlacement_id(), "example-user", null), strategy, false);
        // Lets the load result arrive before presentVideoAd is called.
        shadowOf(Looper.getMainLooper()).idle();
        adapter.presentVideoAd(activity, null, strategy);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Prints one line per connector callback, so the output shows the order in which the adapter
     * reported its events.
     */
    static class PrintingConnector implements WMAdConnector {
        private void print(String call) {
            System.out.println("connector: " + call);
        }

        public void adapterDidFailToLoadAd(WMAdAdapter a, ADStrategy s, WMAdapterError e) { print("load failed " + e); }
        public void adapterDidFailToPlayingAd(WMAdAdapter a, ADStrategy s, WMAdapterError e) { print("play failed " + e); }
        public void adapterDidLoadAdSuccessAd(WMAdAdapter a, ADStrategy s) { print("ad loaded"); }
        public void adapterDidStartPlayingAd(WMAdAdapter a, ADStrategy s) { print("ad shown"); }
        public void adapterDidAdClick(WMAdAdapter a, ADStrategy s) { print("ad clicked"); }
        public void adapterDidCloseAd(WMAdAdapter a, ADStrategy s) { print("ad closed"); }
        /**
         * valid is printed as given, whether or not the reward counts.
         */
        public void adapterDidRewardAd(WMAdAdapter a, ADStrategy s, boolean valid) { print("rewarded, valid=" + valid); }
        public void adapterDidSkipAd(WMAdAdapter a, ADStrategy s) { print("ad skipped"); }
        public void adapterDidPlayEndAd(WMAdAdapter a, ADStrategy s) { print("play ended"); }
        public void adapterDidLoadBiddingPriceSuccess(WMAdAdapter a, ADStrategy s, int price) { print("bidding price " + price); }
    }
}
