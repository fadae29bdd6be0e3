/*
 * Tests JSONUtility.toBundle, which copies each JSON value into a Bundle entry typed by the value,
 * and formatDate, which writes a Date as date, time, milliseconds and zone offset. formatDate is
 * also called from two threads at once to check that each call gets its own result.
 */
package com.fenmero.app.utilities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JSONUtilityTest {

    @Test
    public void toBundleCopiesEachTypeAndLeavesOtherValuesOut() throws Exception {
        // Of the 14 top-level keys, 11 are copied; "numbers" mixes an int with a double, "empty"
        // has no elements and "none" is null. Inside "o", "mixed" is dropped the same way, leaving
        // only "n".
        Bundle bundle = JSONUtility.toBundle(new JSONObject("{\"b\":true,\"d\":2.5,\"i\":7,\"l\":10000000000,"
                + "\"s\":\"x\",\"o\":{\"n\":1,\"mixed\":[1,\"a\"]},\"ba\":[true],\"da\":[1.5,2.5],\"ia\":[1,2],"
                + "\"la\":[10000000000],\"sa\":[\"a\",\"b\"],\"numbers\":[1,2.5],\"empty\":[],\"none\":null}"));

        assertTrue(bundle.getBoolean("b"));
        assertEquals(2.5, bundle.getDouble("d"), 0);
        assertEquals(7, bundle.getInt("i"));
        // 10000000000 is beyond the int range, so it is stored as a long, while 7 fits and is
        // stored as an int.
        assertEquals(10000000000L, bundle.getLong("l"));
        assertEquals("x", bundle.getString("s"));
        assertEquals(1, bundle.getBundle("o").getInt("n"));
        assertEquals(1, bundle.getBundle("o").size());
        assertArrayEquals(new boolean[] {true}, bundle.getBooleanArray("ba"));
        assertArrayEquals(new double[] {1.5, 2.5}, bundle.getDoubleArray("da"), 0);
        assertArrayEquals(new int[] {1, 2}, bundle.getIntArray("ia"));
        assertArrayEquals(new long[] {10000000000L}, bundle.getLongArray("la"));
        assertArrayEquals(new String[] {"a", "b"}, bundle.getStringArray("sa"));
        // Arrays without one element type, and nulls, are left out.
        assertEquals(11, bundle.size());
        // A null object gives a null Bundle.
        assertNull(JSONUtility.toBundle(null));
    }

    @Test
    public void formatDateWritesTheTimeWithItsZone() throws Exception {
        // The instant ends in 123 ms, so the fraction must appear as ".123".
        Date date = new Date(1700000000123L);
        String text = JSONUtility.formatDate(date);

        // The pattern requires the date, a 'T', the time, the milliseconds and then an offset such
        // as +hh:mm, +hhmm or Z; on failure the text itself is the assertion message.
        assertTrue(text, text.matches("\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\d\\.123([+-]\\d\\d:?\\d\\d|Z)"));
        // Parsing the text back gives exactly the same instant, so nothing is lost in formatting.
        assertEquals(date, new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ", Locale.US).parse(text));
        assertNull(JSONUtility.formatDate(null));

        // Two threads formatting at once each get their own date back.
        Thread other = new Thread(() -> {
            // The other thread formats the epoch over and over while this thread checks that every
            // result still equals text.
            for (int i = 0; i < 20000; i++) {
                JSONUtility.formatDate(new Date(0));
            }
        });
        other.start();
        for (int i = 0; i < 20000; i++) {
            assertEquals(text, JSONUtility.formatDate(date));
        }
        // Waits for the other thread so that it ends before the test does.
        other.join();
    }

}
