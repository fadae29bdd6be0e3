/*
 * Builds notifications on one fixed channel for Android O and later, naming the channel after the
 * title or, when the title is null, after the app label. It never calls super.createBuilder, so
 * the defaults, priority and vibration that parent builders set are not applied here. Lights and
 * vibration come from the channel instead.
 */
package com.fenmero.app.notification;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

class AppNotification26 extends AppNotification23 {

    @Override
    @TargetApi(Build.VERSION_CODES.O)
    protected NotificationCompat.Builder createBuilder(final Context context, final String title) {
        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Returning null makes showNotification stop without posting.
        if (null == notificationManager) { return null; }

        String channelTitle = title;
        if (null == channelTitle) {
            channelTitle = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        }

        NotificationChannel channel = new NotificationChannel("fenmero_notification_channel", channelTitle, NotificationManager.IMPORTANCE_DEFAULT);
        channel.enableLights(true);
        channel.enableVibration(true);

        // Preventing "miscellaneous" channel from being added
        if (!"miscellaneous".equals(channel.getId())) {
            // Creating a channel whose id already exists does not add a second channel; Android
            // keeps the existing one, so repeated calls are harmless.
            notificationManager.createNotificationChannel(channel);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channel.getId());
        builder.setChannelId(channel.getId());
        if (null != title) {
            builder.setContentTitle(title);
        }

        return builder;
    }

}
