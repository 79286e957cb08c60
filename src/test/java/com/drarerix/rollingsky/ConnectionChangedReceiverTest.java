/*
 * Drives ConnectionChangedReceiver directly with a chosen active network and checks how it
 * classifies each one. Every network sets the static buffer_size, and registered listeners hear a
 * type only when it differs from APP_NETTYPE. setUp resets APP_NETTYPE to none so that the first
 * Wi-Fi counts as a change. tearDown unregisters the listener so the static list doesn't carry it
 * into other tests.
 */
package com.drarerix.rollingsky;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConnectionChangedReceiverTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final List<Integer> told = new ArrayList<>();
    private final ConnectionChangedReceiver.NetworkListener listener = told::add;

    @Before
    public void setUp() {
        ConnectionChangedReceiver.APP_NETTYPE = ConnectionChangedReceiver.NETWORK_TYPE_NONE;
        ConnectionChangedReceiver.registerNetworkListener(listener);
    }

    @After
    public void tearDown() {
        ConnectionChangedReceiver.unregisterNetworkListener(listener);
    }

    private int receive(int type, int subType) {
        CloudTestSupport.setNetwork(app, type, subType);
        new ConnectionChangedReceiver().onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        return ConnectionChangedReceiver.buffer_size;
    }

    @Test
    public void classifiesNetworkSetsBufferAndTellsListenersOnlyOnChange() {
        // Wi-Fi gives 100 KiB (102,400 bytes); repeating it tells no listener.
        assertEquals(100 * 1024, receive(ConnectivityManager.TYPE_WIFI, 0));
        assertEquals(100 * 1024, receive(ConnectivityManager.TYPE_WIFI, 0));
        // EDGE is classed as 2G with 5 KiB, and LTE as NETWORK_TYPE_3G with 30 KiB, as the
        // listener list below shows.
        assertEquals(5 * 1024, receive(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE));
        assertEquals(30 * 1024, receive(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE));
        // Losing the network twice reports none only once.
        receive(-1, 0);
        receive(-1, 0);
        assertEquals(Arrays.asList(ConnectionChangedReceiver.NETWORK_TYPE_WIFI, ConnectionChangedReceiver.NETWORK_TYPE_2G,
                ConnectionChangedReceiver.NETWORK_TYPE_3G, ConnectionChangedReceiver.NETWORK_TYPE_NONE), told);
        assertEquals(ConnectionChangedReceiver.NETWORK_TYPE_NONE, ConnectionChangedReceiver.getNetworkState(app));
    }
}
