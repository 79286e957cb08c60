/*
 * Checks that starting the application in the UI process sets up the public-method bridge,
 * XiaoMiPay as the pay agent and the crash handler as the default uncaught handler. It also checks
 * that RollingSkyService is started and a CloudUpdateReceiver is registered. Robolectric creates
 * the application before the test, so each of these is checked after the fact.
 */
package com.drarerix.rollingsky;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.cleanmaster.base.crash.CrashHandlerSDK;
import com.drarerix.rollingsky.cloud.CloudUpdateReceiver;
import com.drarerix.rollingsky.commons.RollingSkyService;
import com.drarerix.rollingsky.pay.PayAgentHolder;
import com.drarerix.rollingsky.pay.XiaoMiPay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class GameAppTest {

    @Test
    public void uiProcessStartSetsUpPayCrashHandlerServiceAndCloudConfig() {
        Application app = RuntimeEnvironment.getApplication();
        assertSame(app, GameApp.getInstance());
        assertTrue(PublicMethodUtil.getInst().getiPublicMethod() instanceof PublicMethodImpt);
        assertSame(XiaoMiPay.getInstance(), PayAgentHolder.createInstance().getPayAgent());
        assertSame(CrashHandlerSDK.INSTANCE, Thread.getDefaultUncaughtExceptionHandler());
        assertEquals(RollingSkyService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        boolean cloudReceiver = false;
        // Passes if any registered receiver is a CloudUpdateReceiver.
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            cloudReceiver |= wrapper.getBroadcastReceiver() instanceof CloudUpdateReceiver;
        }
        assertTrue(cloudReceiver);
    }
}
