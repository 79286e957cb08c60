/*
 * Runs the app once under Robolectric against two local servers: a cloud config server and a
 * verify server. It launches AppActivity and then acts as the game, playing a reward ad and buying
 * one item through the third-party pay agent and one through GzPay. After each step it pumps the
 * main looper so that answers coming from server threads get delivered.
 */
package com.drarerix.rollingsky;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.brinotix.GzAd_Public;
import com.brinotix.GzPay;
import com.drarerix.rollingsky.pay.IProduct;
import com.drarerix.rollingsky.pay.PayAgentHolder;
import com.drarerix.rollingsky.pay.PayCallback;
import com.drarerix.rollingsky.stub.CloudConfigServer;
import com.drarerix.rollingsky.stub.VerifyServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.net.URI;
import java.util.concurrent.TimeUnit;

/**
 * Starts the app under Robolectric (GameApp from the manifest, AppActivity through its lifecycle) against the
 * stand-in servers on loopback, and plays the Unity game's part: a reward ad and one purchase on each pay path.
 * Run: mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        CloudConfigServer cloud = new CloudConfigServer(new File("examples/cloud_config.json"));
        cloud.start();
        // CloudConfigUpdater reads this property on each update, so it must be set before the
        // activity starts.
        System.setProperty("cloud.config.url", cloud.url());
        VerifyServer verify = new VerifyServer("YOUR_APP_SECRET&");
        // The port comes from the xiaomi.verify.url system property, which must already be set.
        verify.start(URI.create(System.getProperty("xiaomi.verify.url")).getPort());
        System.out.println("app: " + RuntimeEnvironment.getApplication().getClass().getName() + " created");

        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        System.out.println("AppActivity launched; Settings.init runs after 1 s and fetches the cloud config");
        // Advances the paused main looper by one second and runs the tasks that fall due by then.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        // Pumping in real time lets the config reply be stored and broadcast before the
        // notifications are read.
        runFor(2000);
        NotificationManager nm = (NotificationManager) controller.get().getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            System.out.println("notification shown: " + n.extras.getCharSequence(Notification.EXTRA_TITLE)
                    + " / " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
        }

        System.out.println("game: plays the reward ad");
        // Needs GzAd_Public.setContext to have run during startup, because the static ad is used
        // without a null check.
        GzAd_Public.playReward();
        runFor(200);

        System.out.println("game: buys diamond_60 through XiaoMiPay");
        // The callback only prints, so the output shows which outcome the agent reported.
        PayAgentHolder.createInstance().getThirdPartyPay().pay("diamond_60", 1, new PayCallback() {
            public void onSendOrderInfo(IProduct product, int payType) { System.out.println("pay callback: order sent " + product.getProductId()); }
            public void onPayCancel(IProduct product, int payType) { System.out.println("pay callback: cancelled"); }
            public void onPayFailed(IProduct product, int payType) { System.out.println("pay callback: failed"); }
        });
        runFor(2000);

        System.out.println("game: buys diamond_60 through GzPay");
        // 600 is the price in fen, which is 6 yuan.
        GzPay.pay("diamond_60", "diamond_60", 600, "60 diamonds", "60 diamonds");
        runFor(200);

        controller.pause().stop().destroy();
        System.out.println("AppActivity paused, stopped and destroyed");
        verify.stop();
        cloud.stop();
    }

    /** Runs the main looper for a while: the servers answer from other threads. */
    private static void runFor(long millis) throws InterruptedException {
        // Each pass runs the queued main-looper tasks and then sleeps 20 ms, so 2000 ms gives
        // about 100 passes.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
