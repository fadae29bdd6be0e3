/*
 * Tests ConnectionTracker.bind and unbind against Robolectric's shadow application. A successful
 * bind records its ServiceConnection in tracker.bindings unless it implements UntrackedConnection.
 * unbind removes the entry and hands the same connection to the platform. Binds that fail, through
 * an unbindable action or a stopped package, record nothing, and an implicit intent makes bind
 * throw.
 */
package com.google.android.gms.common.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.IBinder;

import com.google.android.gms.common.internal.UntrackedConnection;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConnectionTrackerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ConnectionTracker tracker = ConnectionTracker.getInstance();
    /**
     * An explicit component in the app's own package, which the shadow application binds.
     */
    private final ComponentName service = new ComponentName(app, "com.fenmero.app.Service");

    /**
     * Has empty callbacks: the tests only compare connections by identity.
     */
    private static class Connection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    }

    /**
     * Implements the UntrackedConnection marker so that bind leaves it out of bindings.
     */
    private static class Untracked extends Connection implements UntrackedConnection {
    }

    @Test
    public void bindTracksAndUnbindUnbindsTheSameConnection() {
        Connection connection = new Connection();
        Untracked untracked = new Untracked();

        assertTrue(tracker.bind(app, new Intent().setComponent(service), connection, Context.BIND_AUTO_CREATE));
        assertTrue(tracker.bindings.containsKey(connection));
        assertTrue(tracker.bind(app, new Intent().setComponent(service), untracked, Context.BIND_AUTO_CREATE));
        // The untracked connection is bound (bind returned true) but has no entry.
        assertFalse(tracker.bindings.containsKey(untracked));
        tracker.unbind(app, connection);

        assertFalse(tracker.bindings.containsKey(connection));
        // The platform received the unbind of exactly that connection; the untracked one is never
        // unbound here.
        assertEquals(List.of(connection), shadowOf(app).getUnboundServiceConnections());
    }

    @Test
    public void failedBindsAndStoppedPackagesLeaveNothingTracked() {
        Connection connection = new Connection();
        // Makes binding to this action fail, so bindService reports false.
        shadowOf(app).declareActionUnbindable("com.fenmero.app.UNBINDABLE");
        // Installs a package flagged FLAG_STOPPED as the target of the third bind.
        PackageInfo stopped = new PackageInfo();
        stopped.packageName = "com.stopped";
        stopped.applicationInfo = new ApplicationInfo();
        stopped.applicationInfo.packageName = "com.stopped";
        stopped.applicationInfo.flags = ApplicationInfo.FLAG_STOPPED;
        shadowOf(app.getPackageManager()).installPackage(stopped);

        // The package is set, so the intent is explicit enough to reach the unbindable check, and
        // bind answers false.
        assertFalse(tracker.bind(app, new Intent("com.fenmero.app.UNBINDABLE").setPackage(app.getPackageName()),
                connection, Context.BIND_AUTO_CREATE));
        // The platform refuses an implicit intent by throwing.
        assertThrows(IllegalArgumentException.class,
                () -> tracker.bind(app, new Intent("com.fenmero.app.UNBINDABLE"), connection, Context.BIND_AUTO_CREATE));
        // Binding to a component in the stopped package answers false.
        assertFalse(tracker.bind(app, new Intent().setComponent(new ComponentName("com.stopped", "com.stopped.Service")),
                connection, Context.BIND_AUTO_CREATE));

        // None of the three attempts left an entry for the connection.
        assertFalse(tracker.bindings.containsKey(connection));
    }

}
