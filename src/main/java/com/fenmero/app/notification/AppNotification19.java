/*
 * Posts a notification through the system NotificationManager, using a NotificationCompat builder
 * that subclasses can replace by overriding createBuilder. showNotification returns without
 * posting if there is no large icon, manager or builder. Otherwise it fills in the intent, text,
 * icons, time and auto-cancel, then posts under the given id.
 */
package com.fenmero.app.notification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;

import androidx.core.app.NotificationCompat;

class AppNotification19 extends AppNotification {

    private static final String logTag = "Fenmero_" + AppNotification19.class.getSimpleName();

    /**
     * Turns on default sound, vibration and lights, and leaves the title unset when it is null.
     */
    protected NotificationCompat.Builder createBuilder(final Context context, final String title) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        if (null != title) {
            builder.setContentTitle(title);
        }
        builder.setDefaults(NotificationCompat.DEFAULT_ALL);
        return builder;
    }

    @Override
    public void showNotification(final Context context, final PendingIntent intent, final String title, final String message, int smallIconId, int largeIconId, long timestamp, int notificationId) {
        // A large icon is required: an id of 0 or below means nothing is posted.
        if (0 >= largeIconId) { return; }

        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (null == notificationManager) { return; }

        NotificationCompat.Builder builder = createBuilder(context, title);
        if (null == builder) { return; }
        if (null != intent) {
            builder.setContentIntent(intent);
        }

        if (null != message) {
            builder.setContentText(message);
        }

        Resources resources = context.getResources();
        // The small icon falls back to the large one, so smallIconId 0 with largeIconId 5 uses 5
        // for both.
        builder.setSmallIcon((0 >= smallIconId) ? largeIconId : smallIconId);
        builder.setLargeIcon(BitmapFactory.decodeResource(resources, largeIconId));

        builder.setWhen(timestamp);
        builder.setAutoCancel(true);

        // Posting again with the same notificationId replaces the earlier notification.
        notificationManager.notify(notificationId, builder.build());
    }

}
