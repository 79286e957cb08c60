/*
 * Tests the cloud notification path. Settings.init fetches config from a CloudConfigServer, its
 * notification block is shown only inside its start and end window, and a cancelled notice is not
 * shown again. Other tests write config straight into preferences under KEY_CLOUD_CONFIG, check
 * how RuntimeCheck tells the service process from the UI one, and check that after
 * WifiStateReceiver registers only Wi-Fi, not LTE, triggers a fetch.
 */
package com.drarerix.rollingsky;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.drarerix.rollingsky.cloud.CloudConfigUpdater;
import com.drarerix.rollingsky.cloud.WifiStateReceiver;
import com.drarerix.rollingsky.notification.NotificationUtil;
import com.drarerix.rollingsky.stub.CloudConfigServer;
import com.drarerix.rollingsky.system.RuntimeCheck;
import com.drarerix.rollingsky.util.Settings;
import com.drarerix.rollingsky.utils.SharePreferenceHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowNotificationManager;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class CloudNotificationTest {
    /**
     * One day in milliseconds: 24 × 3600 × 1000 = 86,400,000.
     */
    private static final long DAY = 24 * 3600 * 1000L;
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowNotificationManager notifications =
            shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    private CloudConfigServer server;

    /**
     * Builds a config whose window is relative to now, e.g. offsets -DAY and DAY span yesterday to
     * tomorrow, formatted as yyyy-MM-dd/HH:mm:ss in the default time zone.
     */
    private static String config(String id, long startOffset, long endOffset) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd/HH:mm:ss");
        long now = System.currentTimeMillis();
        return "{\"notification\":{\"notify_id\":\"" + id + "\",\"start_time\":\"" + f.format(new Date(now + startOffset))
                + "\",\"end_time\":\"" + f.format(new Date(now + endOffset)) + "\",\"title\":\"New level\",\"des\":\"Come back\","
                + "\"notify_action\":1,\"notify_data\":\"level=3\"}}";
    }

    private void serve(String json) throws Exception {
        server = new CloudConfigServer(json);
        server.start();
        // Must be set before the updater reads it, so each test that serves sets it afresh.
        System.setProperty("cloud.config.url", server.url());
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void fetchedNoticeInItsWindowIsShownOnceAndCanBeCancelled() throws Exception {
        serve(config("n1", -DAY, DAY));
        Settings.init(app);
        // The fetch answers on another thread, so until keeps idling until the notice is posted.
        assertTrue(CloudTestSupport.until(() -> notifications.getAllNotifications().size() == 1));
        // android.title is the extras key under which a Notification keeps its title.
        assertEquals("New level", notifications.getAllNotifications().get(0).extras.getString("android.title"));

        NotificationUtil.cancelNotification(app, notifications.getActiveNotifications()[0].getId());
        assertEquals(0, notifications.size());
        // Checking the same stored config again shows nothing, so a notice is shown only once even
        // after it is cancelled.
        NotificationUtil.checkAndShowNotification(app);
        assertEquals(0, notifications.size());
    }

    @Test
    public void noticeOutsideItsWindowOrMissingIsNotShown() {
        // Skips the fetch by writing into preferences directly, which needs SharePreferenceHelper
        // to be initialised before the test runs.
        SharePreferenceHelper.setString(CloudConfigUpdater.KEY_CLOUD_CONFIG, config("late", -2 * DAY, -DAY));
        NotificationUtil.checkAndShowNotification(app);
        SharePreferenceHelper.setString(CloudConfigUpdater.KEY_CLOUD_CONFIG, config("early", DAY, 2 * DAY));
        NotificationUtil.checkAndShowNotification(app);
        // A config without a notification block is ignored as well.
        SharePreferenceHelper.setString(CloudConfigUpdater.KEY_CLOUD_CONFIG, "{\"other\":1}");
        NotificationUtil.checkAndShowNotification(app);
        assertEquals(0, notifications.size());
    }

    @Test
    public void serviceProcessIsTheOneEndingInService() {
        // The process name decides the role: the package name plus ":service" marks the service
        // process, and the bare package name marks the UI one.
        ShadowApplication.setProcessName(app.getPackageName() + ":service");
        RuntimeCheck.init(app);
        assertTrue(RuntimeCheck.IsServiceProcess());
        assertFalse(RuntimeCheck.IsUIProcess());
        ShadowApplication.setProcessName(app.getPackageName());
        RuntimeCheck.init(app);
        assertTrue(RuntimeCheck.IsUIProcess());
    }

    @Test
    public void wifiComingUpFetchesCloudConfigInServiceProcess() throws Exception {
        serve("{}");
        WifiStateReceiver.getInstance().initWifiReceiver();
        CloudTestSupport.setNetwork(app, ConnectivityManager.TYPE_WIFI, 0);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(CloudTestSupport.until(() -> server.requestCount() == 1));

        // LTE is a connection but not Wi-Fi, so it must not cause a second fetch.
        CloudTestSupport.setNetwork(app, ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // Gives any stray request time to reach the server, since a fetch would run off the main
        // thread.
        Thread.sleep(300);
        assertEquals(1, server.requestCount());
    }
}
