/*
 * Drives the Unity-facing pay entry point end to end. initPay signs in once the looper idles. A
 * paid purchase then sends PaySuccess and PayReward with the product id, and a second purchase
 * with no result set for it sends only PayFail.
 */
package com.brinotix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GzPayTest {

    @Test
    public void buysThroughGzPayAndTellsUnity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GzAndroid.setContext(activity, activity);
        GzPay.setContext(activity, activity);
        GzPay.initPay();
        shadowOf(Looper.getMainLooper()).idle(); // signed in
        // Drops the sign-in's messages so that only the purchase's messages are compared.
        UnityPlayer.MESSAGES.clear();

        // The result set here covers the next pay only, as the second purchase shows.
        MiCommplatform.setPayResultForTest(0);
        GzPay.pay("diamond_60", "6", 600, "60 diamonds", "60 diamonds");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("GzPayCallback.PaySuccess(diamond_60)", "GzPayCallback.PayReward(diamond_60)"),
                UnityPlayer.MESSAGES);

        UnityPlayer.MESSAGES.clear();
        GzPay.pay("diamond_300", "30", 3000, "300 diamonds", "300 diamonds"); // billing as it ships: unpaid
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("GzPayCallback.PayFail(diamond_300)"), UnityPlayer.MESSAGES);
    }
}
