/*
 * Receives Firebase Cloud Messaging traffic for the app. Each incoming message is flattened into a
 * Bundle of strings, built from its data map and its notification body and link. That Bundle goes
 * to the shared app notification for display. Each new registration token is first stored in the
 * app preferences and then announced through a local broadcast, so listeners inside the same
 * process can pick it up.
 */
package com.fenmero.app.addon.firebasecloudmessaging;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenmero.app.BaseAppPreferences;
import com.fenmero.app.notification.BaseAppNotification;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public final class AppFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "Fenmero_" + AppFirebaseMessagingService.class
            .getSimpleName();

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Bundle notificationBundle = new Bundle();

        Map<String, String> data = remoteMessage.getData();
        if (data.size() > 0) {
            for (String key : data.keySet()) {
                String value = data.get(key);
                // Null values are skipped, so a key with no value never reaches the bundle.
                if (value == null) {
                    continue;
                }
                notificationBundle.putString(key, value);
            }
        }


        RemoteMessage.Notification notification = remoteMessage.getNotification();
        if (notification != null) {
            String message = notification.getBody();
            if (message != null) {
                // This is written after the data entries. A data key named "message" or "uri" is
                // therefore overwritten by the notification's body or link whenever those are
                // present.
                notificationBundle.putString("message", message);
            }

            Uri uri = notification.getLink();
            if (uri != null) {
                notificationBundle.putString("uri", uri.toString());
            }
        }

        BaseAppNotification.getInstance().showNotificationFromBundle(this, notificationBundle);
    }

    @Override
    public void onDeletedMessages() {
        // TODO Not yet implemented.
    }

    @Override
    public void onNewToken(String deviceRegistrationToken) {

        // A null token is neither saved nor broadcast.
        if (deviceRegistrationToken == null) {
            return;
        }

        // Save this token for notification registration
        BaseAppPreferences.getInstance().setRegistrationToken(this, deviceRegistrationToken);

        // Broadcast the token locally
        Intent intent = new Intent("ACTION_GCM_REGISTRATION_TOKEN_RECEIVED");
        intent.putExtra("REGISTRATION_TOKEN", deviceRegistrationToken);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

}
