/*
 * Drives the push messaging service directly, without a page: one test feeds it notification
 * messages and inspects the notification manager, the other feeds it registration tokens and
 * watches the local broadcasts and shared preferences.
 */
package com.fenmero.app.addon.firebasecloudmessaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenmero.app.BaseAppPreferences;
import com.fenmero.app.Page;
import com.fenmero.app.notification.BaseAppNotification;
import com.fenmero.app.ui.activities.MainActivity;
import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppFirebaseMessagingServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a fresh test object for each test method, so each test gets its own created
     * service.
     */
    private final AppFirebaseMessagingService service = Robolectric.buildService(AppFirebaseMessagingService.class).create().get();

    @Test
    public void pushMessagesPostNotificationsThatOpenTheLauncher() {
        Bundle push = new Bundle();
        push.putString("topic", "news");
        // The gcm.n.* keys carry the notification's title, body and link; topic is an extra data
        // field that must reach the opened intent.
        push.putString("gcm.n.e", "1");
        push.putString("gcm.n.title", "News");
        push.putString("gcm.n.body", "Hello");
        push.putString("gcm.n.link", "https://fenmero.com/news");
        // The next id the preferences hand out; each posted notification takes it and moves it on
        // by one.
        int id = BaseAppPreferences.getInstance().getNotificationId(app);

        service.onMessageReceived(new RemoteMessage(push));
        // Same bundle again with a new body, so the second post must not replace the first.
        push.putString("gcm.n.body", "Bye");
        service.onMessageReceived(new RemoteMessage(push));

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Two messages use ids id and id+1, leaving the counter at id+2.
        assertNotNull(shadowOf(manager).getNotification(id + 1));
        assertEquals(id + 2, BaseAppPreferences.getInstance().getNotificationId(app));
        Notification notification = shadowOf(manager).getNotification(id);
        // The shown title is "Fenmero", not the pushed "News".
        assertEquals("Fenmero", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Hello", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // The content intent reopens MainActivity with the notification action, the link as both
        // data and a url extra, and the message data in a nested bundle.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals("com.fenmero.app.action.NOTIFICATION", open.getAction());
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(Uri.parse("https://fenmero.com/news"), open.getData());
        assertEquals("https://fenmero.com/news", open.getStringExtra("url"));
        Bundle extras = open.getBundleExtra(BaseAppNotification.INTENT_EXTRA_BUNDLE_NOTIFICATION_EXTRAS);
        assertEquals("news", extras.getString("topic"));
        // The nested bundle also holds the first message's body and link under the notification
        // keys.
        assertEquals("Hello", extras.getString(BaseAppNotification.GCM_BUNDLE_KEY_MESSAGE));
        assertEquals("https://fenmero.com/news", extras.getString(BaseAppNotification.GCM_BUNDLE_KEY_URI));
    }

    @Test
    public void newTokenIsStoredAndBroadcastButANullOneIsNot() {
        List<String> tokens = new ArrayList<>();
        // Local broadcasts are delivered from the main looper, so the receiver runs only once the
        // test idles it.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                tokens.add(intent.getStringExtra("REGISTRATION_TOKEN"));
            }
        }, new IntentFilter("ACTION_GCM_REGISTRATION_TOKEN_RECEIVED"));
        SharedPreferences preferences = app.getSharedPreferences("fenmero_app_preferences", Context.MODE_PRIVATE);

        // A null token leaves both the broadcast list and the preferences untouched.
        service.onNewToken(null);
        Page.idle();
        assertTrue(tokens.isEmpty());
        assertFalse(preferences.contains("REGISTRATION_TOKEN"));

        service.onNewToken("token-1");
        Page.idle();
        assertEquals(List.of("token-1"), tokens);
        assertEquals("token-1", preferences.getString("REGISTRATION_TOKEN", null));
    }

}
