/*
 * Exercises the manager's map from instance ids to database names: several ids may share one name,
 * an id reaches a database only after that name is opened, and closing closes the file, drops it
 * for every id and broadcasts DATABASE_CLOSED with the instance id it was closed through.
 */
package com.fenmero.app.api.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenmero.app.Page;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final DatabaseManager manager = DatabaseManager.getInstance();
    private final List<String> closed = new ArrayList<>();

    @Before
    public void listenForClosedDatabases() {
        // Leftover databases are closed before the receiver is registered, and idling flushes that
        // work, so closed starts empty.
        manager.closeAll(context);
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                closed.add(intent.getStringExtra("instanceId"));
            }
        }, new IntentFilter("DATABASE_CLOSED"));
        Page.idle();
    }

    @Test
    public void instancesShareTheirNamesDatabaseUntilItIsClosed() {
        manager.registerDatabase("first", "shared.db");
        manager.registerDatabase("second", "shared.db");
        // Registering only maps ids to a name; before the open, both ids and an unknown one give
        // null.
        assertNull(manager.getDatabase("first"));
        assertNull(manager.getDatabase("unknown"));

        manager.openDatabase(context, "shared.db");
        SQLiteDatabase database = manager.getDatabase("first");
        assertTrue(database.isOpen());
        // Both ids reach the same object because they share the name.
        assertSame(database, manager.getDatabase("second"));

        manager.closeDatabase(context, "first");
        // Closing again, closing an id whose database is gone, or an unknown id does nothing.
        manager.closeDatabase(context, "first");
        manager.closeDatabase(context, "second");
        manager.closeDatabase(context, "unknown");
        Page.idle();

        assertFalse(database.isOpen());
        assertNull(manager.getDatabase("first"));
        assertNull(manager.getDatabase("second"));
        // Only first is reported; the later close calls found nothing open, so they sent nothing.
        assertEquals(List.of("first"), closed);
    }

    @Test
    public void closeAllClosesEveryDatabaseAndTellsEveryInstance() {
        manager.registerDatabase("a", "a.db");
        manager.registerDatabase("b", "b.db");
        manager.openDatabase(context, "a.db");
        manager.openDatabase(context, "b.db");
        SQLiteDatabase a = manager.getDatabase("a");
        SQLiteDatabase b = manager.getDatabase("b");

        manager.closeAll(context);
        Page.idle();

        assertFalse(a.isOpen());
        assertFalse(b.isOpen());
        assertNull(manager.getDatabase("a"));
        // Sorting makes the check independent of the order the broadcasts arrive in.
        assertEquals(List.of("a", "b"), closed.stream().sorted().toList());
    }

}
