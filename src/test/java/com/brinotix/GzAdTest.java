/*
 * Robolectric tests of the ad bridge. AdsFactory picks the ad class, which manifest meta-data can
 * override, GzAd_Public plays ads, and outcomes reach Unity as messages recorded in
 * UnityPlayer.MESSAGES. setUp clears the messages and hands a new activity to GzAndroid; start
 * then sets up the ad SDK and the public entry point. Loads finish through the main looper, so
 * idle must run before the messages are checked.
 */
package com.brinotix;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Looper;

import com.brinotix.ad.XiaoMiAd;
import com.brinotix.ad.XiaoMiAdTest;
import com.drarerix.rollingsky.ad.AdsFactory;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GzAdTest {
    private Activity activity;

    @Before
    public void setUp() {
        // MESSAGES is static, so clearing it keeps one test's messages out of the next.
        UnityPlayer.MESSAGES.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        GzAndroid.setContext(activity, activity);
    }

    private void start(String adClass) {
        Application app = RuntimeEnvironment.getApplication();
        if (adClass != null) {
            // Writes into the package manager's own ApplicationInfo so AdsFactory finds the class
            // when it reads meta-data; passing null leaves the default choice.
            ApplicationInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
            if (info.metaData == null) {
                info.metaData = new Bundle();
            }
            info.metaData.putString(AdsFactory.META_AD_CLASS, adClass);
        }
        AdsFactory.InitAdSdk(app);
        GzAd_Public.setContext(activity, activity);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void initPreloadsBothAdsAndPlaysReachUnity() {
        start(null);
        // With no meta-data, asking for type 2 yields XiaoMiAd.
        assertTrue(AdsFactory.getAdInstance(activity, 2, null) instanceof XiaoMiAd);
        idle();
        // Both loads are reported only once the looper idles, interstitial before reward.
        assertEquals(Arrays.asList("GzAdCallback.InsertLoad(true)", "GzAdCallback.RewardLoad(true)"), UnityPlayer.MESSAGES);
        UnityPlayer.MESSAGES.clear();
        GzAd_Public.playReward();
        idle();
        // A reward play reports success first and close second.
        assertEquals(Arrays.asList("GzAdCallback.RewardSuccess(true)", "GzAdCallback.RewardClose(true)"), UnityPlayer.MESSAGES);
        UnityPlayer.MESSAGES.clear();
        GzAd_Public.playInsert();
        idle();
        assertEquals(Collections.singletonList("GzAdCallback.InsertPlay(true)"), UnityPlayer.MESSAGES);
        assertTrue(GzAd_Public.isCanShowVideoFunction());
    }

    @Test
    public void playBeforeReadyReportsNothing() {
        start(null);
        // Without an idle nothing has loaded yet, so neither play sends a message.
        GzAd_Public.playInsert();
        GzAd_Public.playReward();
        assertEquals(Collections.emptyList(), UnityPlayer.MESSAGES);
    }

    @Test
    public void interstitialLoadFailureReportsFalse() throws Exception {
        // Replaces XiaoMiAd's static insertId by reflection so the interstitial load fails;
        // finally restores it so later tests see the real id.
        Field insertId = XiaoMiAd.class.getDeclaredField("insertId");
        insertId.setAccessible(true);
        Object old = insertId.get(null);
        insertId.set(null, "");
        try {
            start(null);
            idle();
        } finally {
            insertId.set(null, old);
        }
        // Uses contains rather than equals because the reward load still reports its own result.
        assertTrue(UnityPlayer.MESSAGES.contains("GzAdCallback.InsertLoad(false)"));
    }

    @Test
    public void metaDataPicksTheTestAdWhichPlaysByLoading() {
        start(XiaoMiAdTest.class.getName());
        assertTrue(AdsFactory.getAdInstance(activity, 2, null) instanceof XiaoMiAdTest);
        // Under this meta-data, type 2 gives the test ad and type 1 gives null.
        assertNull(AdsFactory.getAdInstance(activity, 1, null));
        GzAd_Public.playReward();
        idle();
        // Before the clear, the init load and the first play's load give two RewardLoad(true)
        // messages; the two plays after the clear add only one more between them.
        assertEquals(Collections.nCopies(2, "GzAdCallback.RewardLoad(true)"), UnityPlayer.MESSAGES);
        UnityPlayer.MESSAGES.clear();
        GzAd_Public.playReward();
        idle();
        GzAd_Public.playReward();
        idle();
        assertEquals(Collections.singletonList("GzAdCallback.RewardLoad(true)"), UnityPlayer.MESSAGES);
    }
}
