/*
 * Launches AppActivity under Robolectric and checks what its start wires together: full-screen
 * flags, a phone-state permission request, the pay agent's products, the activity handed to
 * GzAndroid and GzPay, ad loads reported to Unity, and a cloud config fetch that happens only
 * after about a second of looper time. Each test starts a CloudConfigServer and points the
 * cloud.config.url property at it before any activity is built. tearDown destroys any controller
 * left over and stops the server.
 */
package com.drarerix.rollingsky;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import com.brinotix.GzAndroid;
import com.brinotix.GzPay;
import com.cmplay.policy.gdpr.GDPRController;
import com.drarerix.rollingsky.pay.PayAgentHolder;
import com.drarerix.rollingsky.stub.CloudConfigServer;
import com.drarerix.rollingsky.util.NativeUtil;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    /**
     * The body is the config the server returns; these tests only count requests.
     */
    private final CloudConfigServer server = new CloudConfigServer("{}");
    private ActivityController<AppActivity> controller;

    @Before
    public void setUp() throws Exception {
        server.start();
        // Set before each activity is built so that the cloud updater fetches from this server.
        System.setProperty("cloud.config.url", server.url());
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.destroy();
        }
        server.stop();
    }

    @Test
    public void launchSetsUpScreenPayAdsAndSettings() throws Exception {
        UnityPlayer.MESSAGES.clear();
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        AppActivity activity = controller.get();
        int fullScreen = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN;
        // Masks the two flags so other UI flags can't affect the comparison.
        assertEquals(fullScreen, activity.getWindow().getDecorView().getSystemUiVisibility() & fullScreen);
        assertEquals(android.Manifest.permission.READ_PHONE_STATE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertNotNull(PayAgentHolder.createInstance().getPayAgent().getProductInfo("diamond_60"));
        assertSame(activity, GzAndroid.aca);
        assertSame(activity, GzPay.aca);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("GzAdCallback.InsertLoad(true)", "GzAdCallback.RewardLoad(true)"), UnityPlayer.MESSAGES);
        // No request has been made yet; the fetch waits until the looper is advanced by a second.
        assertEquals(0, server.requestCount());
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertTrue(CloudTestSupport.until(() -> server.requestCount() == 1));
        // Takes the activity through background and foreground twice; the test passes only if no
        // lifecycle callback throws and back then finishes the activity.
        controller.pause().stop().restart().start().resume().pause().stop();
        controller.restart().start().resume();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void openedFromUpdateNotificationSetsUpdateFlag() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppActivity.class).putExtra("notification_update", true);
        // The notification_update extra alone makes the activity raise NativeUtil's update flag.
        controller = Robolectric.buildActivity(AppActivity.class, intent).setup();
        assertTrue(NativeUtil.getInstance().isNotifyUpdate());
    }

    @Test
    public void networkBackReinitsSettingsWhichFetchesCloudConfig() throws Exception {
        // Starting from no network makes the Wi-Fi broadcast a change, which is what triggers the
        // refetch.
        ConnectionChangedReceiver.APP_NETTYPE = ConnectionChangedReceiver.NETWORK_TYPE_NONE;
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        AppActivity activity = controller.get();
        CloudTestSupport.setNetwork(activity, ConnectivityManager.TYPE_WIFI, 0);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(CloudTestSupport.until(() -> server.requestCount() == 1));
        assertEquals(ConnectionChangedReceiver.NETWORK_TYPE_WIFI, ConnectionChangedReceiver.APP_NETTYPE);

        // Once destroyed, the activity's receiver no longer hears the lost-network broadcast, so
        // APP_NETTYPE stays on Wi-Fi.
        controller.destroy();
        controller = null;
        CloudTestSupport.setNetwork(activity, -1, 0);
        // Sent through the application because the activity is gone.
        activity.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ConnectionChangedReceiver.NETWORK_TYPE_WIFI, ConnectionChangedReceiver.APP_NETTYPE);
    }

    @Test
    public void gdprAgreedAsksForPhoneStateUnlessGranted() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        ShadowActivity shadow = shadowOf(controller.get());
        // With the permission already granted, agreeing asks for nothing.
        GDPRController.agreeForTest(true);
        assertNull(shadow.getLastRequestedPermission());

        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(android.Manifest.permission.READ_PHONE_STATE);
        // Once denied, the same agreement requests phone state.
        GDPRController.agreeForTest(true);
        assertEquals(android.Manifest.permission.READ_PHONE_STATE, shadow.getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(101, shadow.getLastRequestedPermission().requestCode);
    }
}
