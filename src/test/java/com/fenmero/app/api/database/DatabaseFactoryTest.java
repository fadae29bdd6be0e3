/*
 * Calls the database factory through the page bridge and reads the scripts sent back: a failed
 * open answers a message with code -1, and closeAllDatabases cancels the callback at once and
 * later sends an onDatabaseClosed event.
 */
package com.fenmero.app.api.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import com.fenmero.app.Page;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DatabaseFactoryTest {

    private static final String FACTORY = "fenmero.database.databasefactory";

    @Test
    public void failingOpenAnswersCodeMinusOneWithTheMessage() {
        // The JSON answer escapes each slash in the name as backslash-slash.
        String received = new Page().call(FACTORY, "open", "{\"name\":\"no/such/folder.db\"}");

        assertTrue(received, received.startsWith("fenmeroReceive(\"message\",\"cb\",{"));
        assertTrue(received, received.contains("\"code\":-1"));
        assertTrue(received, received.contains("\"message\":\"File no\\/such\\/folder.db contains a path separator\""));
    }

    @Test
    public void closeAllDatabasesClosesThemCancelsAndTellsThePage() {
        Page page = new Page();
        // The manager is a static singleton, so databases left open by earlier tests are closed
        // first.
        DatabaseManager.getInstance().closeAll(page.controller.get());
        page.call(FACTORY, "open", "{\"name\":\"close.db\"}");
        DatabaseManager.getInstance().registerDatabase("instance-1", "close.db");
        SQLiteDatabase database = DatabaseManager.getInstance().getDatabase("instance-1");

        page.bridge.exec(FACTORY, "closeAllDatabases", "cb", "{}");
        // The cancel is there before idling; the close event only after.
        assertEquals("fenmeroReceive(\"cancel\",\"cb\",null);", page.received());
        Page.idle();

        assertFalse(database.isOpen());
        String event = page.received();
        assertTrue(event, event.startsWith("fenmeroReceive(\"event\",\"onDatabaseClosed\",{\"instanceId\":\"instance-1\"},\""));
    }

}
