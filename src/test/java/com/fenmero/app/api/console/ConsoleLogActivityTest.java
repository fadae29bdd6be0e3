/*
 * Checks the console log screen against the store that Console.addLog fills: lines logged for a
 * contents id show for that id, clearing empties the store, and only the show-console action fills
 * the list.
 */
package com.fenmero.app.api.console;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.ConsoleMessage;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenmero.app.Page;
import com.fenmero.app.R;
import com.fenmero.app.ui.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ConsoleLogActivityTest {

    /**
     * setup brings the activity to resumed; idling then runs work it posted to the main looper
     * before the test looks at it.
     */
    private static ActivityController<ConsoleLogActivity> show(Intent intent) {
        ActivityController<ConsoleLogActivity> controller = Robolectric.buildActivity(ConsoleLogActivity.class, intent).setup();
        Page.idle();
        return controller;
    }

    private static RecyclerView list(ConsoleLogActivity activity) {
        return activity.findViewById(R.id.fenmero_list_fragment);
    }

    @Test
    public void pageConsoleLinesShowForItsContentsIdAndClearEmptiesThem() {
        Page page = new Page();
        // Sent through MainActivity's chrome client, as a page console line would be, so it is
        // stored under the www contents id.
        shadowOf(page.webView).getWebChromeClient().onConsoleMessage(
                new ConsoleMessage("page ready", "index.html", 3, ConsoleMessage.MessageLevel.LOG));

        ConsoleLogActivity activity = show(new Intent(ConsoleLogActivity.ACTION_SHOW_CONSOLE)
                .putExtra(ConsoleLogActivity.INTENT_STRING_EXTRA_KEY_CONTENTS_ID, MainActivity.CONTENTS_ID)).get();
        RecyclerView list = list(activity);

        assertEquals("Logs", activity.getTitle().toString());
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("page ready", ((TextView) list.getChildAt(0)).getText().toString());

        shadowOf(activity).clickMenuItem(R.id.menu_clear);
        assertEquals(0, list.getAdapter().getItemCount());
        // A fresh adapter for the same id also sees nothing, so clearing emptied the shared store
        // and not just this adapter.
        assertEquals(0, new ConsoleLogRecyclerViewAdapter(MainActivity.CONTENTS_ID).getItemCount());
    }

    @Test
    public void anotherActionShowsNothingAndCloseFinishes() {
        Console.addLog(MainActivity.CONTENTS_ID, "hidden");
        ConsoleLogActivity activity = show(new Intent(Intent.ACTION_VIEW)
                .putExtra(ConsoleLogActivity.INTENT_STRING_EXTRA_KEY_CONTENTS_ID, MainActivity.CONTENTS_ID)).get();

        // With ACTION_VIEW no adapter is set at all, even though a line was logged for the id.
        assertNull(list(activity).getAdapter());
        shadowOf(activity).clickMenuItem(R.id.menu_close);
        assertTrue(activity.isFinishing());
    }

}
