package com.fenmero.app.notification;

import android.app.PendingIntent;
import android.content.Context;

/**
 * Posts one notification; AppNotificationFactory picks the subclass for the running SDK level.
 */
abstract class AppNotification {

    public abstract void showNotification(final Context context, final PendingIntent intent, final String title, final String message, int smallIconId, int largeIconId, long timestamp, int notificationId);

}
