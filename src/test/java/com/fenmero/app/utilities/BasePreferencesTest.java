/*
 * Covers BaseAppPreferences from getInstance in one test: absent keys return the given default,
 * values set as string, boolean or notification id read back, and a removed key returns its
 * default again.
 */
package com.fenmero.app.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.fenmero.app.BaseAppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BasePreferencesTest {

    @Test
    public void valuesAreSetReadWithDefaultsAndRemoved() {
        Context app = RuntimeEnvironment.getApplication();
        BaseAppPreferences preferences = BaseAppPreferences.getInstance();
        assertEquals("none", preferences.getString(app, "name", "none"));
        // The notification id is 0 when it has never been set.
        assertEquals(0, preferences.getNotificationId(app));

        preferences.setString(app, "name", "fenmero");
        preferences.setBoolean(app, "on", true);
        preferences.setNotificationId(app, 7);

        assertEquals("fenmero", preferences.getString(app, "name", "none"));
        assertTrue(preferences.getBoolean(app, "on", false));
        // setNotificationId stores an int under the key "NOTIFICATION_ID", so the plain getInt
        // reads it back.
        assertEquals(7, preferences.getInt(app, "NOTIFICATION_ID", 0));
        preferences.remove(app, "name");
        // After remove, the default is returned again.
        assertEquals("none", preferences.getString(app, "name", "none"));
    }

}
