package com.drarerix.rollingsky;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.drarerix.rollingsky.stub.CloudConfigServer;
import com.drarerix.rollingsky.util.NativeUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    private final CloudConfigServer server = new CloudConfigServer("{}");
    private ActivityController<AppActivity> controller;

    @Before
    public void setUp() throws Exception {
        server.start();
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
    public void openedFromUpdateNotificationSetsUpdateFlag() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppActivity.class).putExtra("notification_update", true);
        controller = Robolectric.buildActivity(AppActivity.class, intent).setup();
        assertTrue(NativeUtil.getInstance().isNotifyUpdate());
    }

    @Test
    public void networkBackReinitsSettingsWhichFetchesCloudConfig() throws Exception {
        ConnectionChangedReceiver.APP_NETTYPE = ConnectionChangedReceiver.NETWORK_TYPE_NONE;
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        AppActivity activity = controller.get();
        CloudTestSupport.setNetwork(activity, ConnectivityManager.TYPE_WIFI, 0);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(CloudTestSupport.until(() -> server.requestCount() == 1));
        assertEquals(ConnectionChangedReceiver.NETWORK_TYPE_WIFI, ConnectionChangedReceiver.APP_NETTYPE);

        controller.destroy();
        controller = null;
        CloudTestSupport.setNetwork(activity, -1, 0);
        activity.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ConnectionChangedReceiver.NETWORK_TYPE_WIFI, ConnectionChangedReceiver.APP_NETTYPE);
    }

    @Test
    public void gdprAgreedAsksForPhoneStateUnlessGranted() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).get();
        ShadowActivity shadow = shadowOf(activity);
        assertNull(shadow.getLastRequestedPermission());
        new AppActivityGdprListener(activity).onGDPRAgreed(true);
        assertEquals(android.Manifest.permission.READ_PHONE_STATE, shadow.getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(101, shadow.getLastRequestedPermission().requestCode);

        AppActivity granted = Robolectric.buildActivity(AppActivity.class).get();
        shadowOf(granted.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        new AppActivityGdprListener(granted).onGDPRAgreed(true);
        assertNull(shadowOf(granted).getLastRequestedPermission());
    }
}
