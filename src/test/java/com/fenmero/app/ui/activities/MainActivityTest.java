/*
 * Tests the app page through the Page helper. Page loads the bundled index.html into a WebView,
 * and page.call passes a namespace, a method and a JSON argument through the page's bridge,
 * returning the fenmeroReceive script sent back. A handled call answers with "callback" and the
 * result for id "cb"; an unhandled call answers with "message" and null. Other tests cover key
 * events reaching ApiBase subclasses and tapped-notification intents being rebroadcast through
 * LocalBroadcastManager.
 */
package com.fenmero.app.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenmero.app.Page;
import com.fenmero.app.api.core.ApiBase;
import com.fenmero.app.notification.BaseAppNotification;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The start: the README's start command runs this test and shows what the page received.
     */
    @Test
    public void pageCallOpensDatabaseAndItsAnswerReachesThePage() {
        Page page = new Page();
        assertEquals("file:///android_asset/www/index.html", shadowOf(page.webView).getLastLoadedUrl());

        String received = page.call("fenmero.database.databasefactory", "open", "{\"name\":\"start.db\"}");

        System.out.println("The page received: " + received);
        // The answer echoes the argument object under the callback id "cb", and the database file
        // must exist afterward.
        assertEquals("fenmeroReceive(\"callback\",\"cb\",{\"name\":\"start.db\"});", received);
        assertTrue(page.controller.get().getDatabasePath("start.db").exists());
    }

    @Test
    public void unhandledCallsAndUnknownNamespacesAreAnsweredAsUnhandled() {
        Page page = new Page();
        String unhandled = "fenmeroReceive(\"message\",\"cb\",null);";

        // An unknown method in a known namespace gets the same unhandled answer as an unknown
        // namespace below.
        assertEquals(unhandled, page.call("fenmero.database.databasefactory", "drop", "{}"));
        assertEquals(unhandled, page.call("fenmero.nothing", "open", "{}"));
        // An array never reaches a method that takes an object.
        assertEquals(unhandled, page.call("fenmero.database.databasefactory", "open", "[\"a.db\"]"));
        // Calls of the APIs that register no method yet.
        assertEquals(unhandled, page.call("fenmero.application", "getVersion", null));
        assertEquals(unhandled, page.call("fenmero.contact", "save", "{}"));
    }

    @Test
    public void getMethodParamsAnswersNullWithoutParameterNames() {
        Page page = new Page();

        // Even a method that handles calls has no parameter names to report, so both lookups
        // answer null.
        assertNull(page.bridge.getMethodParams("fenmero.database.databasefactory", "open"));
        assertNull(page.bridge.getMethodParams("fenmero.nothing", "open"));
    }

    /**
     * Records each key event it is given; it registers in its constructor, so it hears events from
     * construction until stop unregisters it.
     */
    static class KeyApi extends ApiBase {
        final List<KeyEvent> events = new ArrayList<>();

        KeyApi(Context context) {
            super(context);
            registerKeyEventReceiver();
        }

        @Override
        protected void onKeyEvent(KeyEvent event) {
            events.add(event);
        }

        void stop() {
            unregisterKeyEventReceiver();
        }
    }

    @Test
    public void keyEventsReachRegisteredApisUntilTheyUnregister() {
        Page page = new Page();
        KeyApi api = new KeyApi(page.controller.get());

        page.controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Delivery to APIs happens only once the looper runs, so each dispatch is followed by
        // idle.
        Page.idle();
        api.stop();
        page.controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        Page.idle();

        // The back key, sent while registered, arrives; the menu key, sent after stop, does not,
        // leaving exactly one event.
        assertEquals(1, api.events.size());
        assertEquals(KeyEvent.KEYCODE_BACK, api.events.get(0).getKeyCode());
    }

    @Test
    public void tappedNotificationIntentIsRebroadcastWithItsExtras() {
        List<Intent> opened = new ArrayList<>();
        Context app = RuntimeEnvironment.getApplication();
        // Listens on the local broadcast manager for the open-notification action that the
        // activity rebroadcasts.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                opened.add(intent);
            }
        }, new IntentFilter(BaseAppNotification.INTENT_ACTION_OPEN_NOTIFICATION));
        Bundle extras = new Bundle();
        extras.putString("message", "Hi");

        // The launch intent and the later new intent carry the same extras bundle, yet only one
        // rebroadcast must result, so not every intent holding the extras is rebroadcast.
        Page page = new Page(new Intent("com.fenmero.app.action.NOTIFICATION")
                .putExtra(BaseAppNotification.INTENT_EXTRA_BUNDLE_NOTIFICATION_EXTRAS, extras));
        page.controller.newIntent(new Intent(Intent.ACTION_VIEW)
                .putExtra(BaseAppNotification.INTENT_EXTRA_BUNDLE_NOTIFICATION_EXTRAS, extras));
        Page.idle();

        assertEquals(1, opened.size());
        // The rebroadcast keeps the extras bundle under the same key, with its contents intact.
        assertEquals("Hi", opened.get(0).getBundleExtra(BaseAppNotification.INTENT_EXTRA_BUNDLE_NOTIFICATION_EXTRAS).getString("message"));
    }

}
