/*
 * Tests the NetworkConnectivityManager from getInstance against a shadowed ConnectivityManager. A
 * callback appends each boolean it receives to heard, and the connection type is read from the
 * active network. Both tests expect UNKNOWN while nothing is observing, so each stops observing
 * before it ends, the second one in a finally block.
 */
package com.fenmero.app.network;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.fenmero.app.Page;
import com.fenmero.app.network.NetworkConnectivityManager.ConnectionType;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class NetworkConnectivityManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final NetworkConnectivityManager manager = NetworkConnectivityManager.getInstance();
    private final List<Boolean> heard = new ArrayList<>();
    /**
     * Each notification appends its boolean to heard: true for a connected Wi-Fi network, false
     * when there is no active network.
     */
    private final NetworkConnectivityCallback callback = heard::add;

    private void activeNetwork(int type, NetworkInfo.State state) {
        // A null state sets no active network at all, rather than a disconnected one.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                state == null ? null : ShadowNetworkInfo.newInstance(null, type, 0, true, state));
    }

    /**
     * The system's broadcast, which reaches FenmeroApplication's ConnectivityChangeReceiver.
     */
    private void connectivityChanges(int type, NetworkInfo.State state) {
        activeNetwork(type, state);
        // Sends the system's connectivity broadcast, then idles so that the receiver and any work
        // it posts run before the assertions.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Page.idle();
    }

    @Test
    public void callbackHearsConnectivityChangesUntilItIsRemoved() {
        manager.startObserving(app, callback);
        connectivityChanges(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.CONNECTED);
        // With no active network the callback hears false.
        connectivityChanges(0, null);
        manager.stopObserving(app, callback);
        // After stopObserving this change is not heard, and the type falls back to UNKNOWN.
        connectivityChanges(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.CONNECTED);

        assertEquals(List.of(true, false), heard);
        assertEquals(ConnectionType.UNKNOWN, manager.getConnectionType());
    }

    @Test
    public void connectionTypeFollowsTheActiveNetworkWhileObserving() {
        assertEquals(ConnectionType.UNKNOWN, manager.getConnectionType());
        manager.startObserving(app, callback);
        try {
            // No broadcast is sent here, so the type must be read from the active network when it
            // is asked for.
            activeNetwork(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.CONNECTED);
            assertEquals(ConnectionType.WIFI, manager.getConnectionType());
            // Ethernet is reported as WIFI, not as a type of its own.
            activeNetwork(ConnectivityManager.TYPE_ETHERNET, NetworkInfo.State.CONNECTED);
            assertEquals(ConnectionType.WIFI, manager.getConnectionType());
            activeNetwork(ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.CONNECTED);
            assertEquals(ConnectionType.CELL, manager.getConnectionType());
            // A network that is only connecting counts as NONE; only a connected network gives a
            // type.
            activeNetwork(ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.CONNECTING);
            assertEquals(ConnectionType.NONE, manager.getConnectionType());
            activeNetwork(0, null);
            assertEquals(ConnectionType.NONE, manager.getConnectionType());
        } finally {
            manager.stopObserving(app, callback);
        }
    }

}
