/*
 * Takes the parent builder, then adds high priority and a vibration pattern of a single zero
 * entry, and clears any full-screen intent.
 */
package com.fenmero.app.notification;

import android.content.Context;

import androidx.core.app.NotificationCompat;

class AppNotification21 extends AppNotification19 {

    @Override
    protected NotificationCompat.Builder createBuilder(final Context context, final String title) {
        NotificationCompat.Builder builder = super.createBuilder(context, title);
        // A null builder is passed on, so showNotification posts nothing.
        if (null == builder) { return null; }

        // set to not vibrate
        builder.setVibrate(new long[]{ 0 });
        builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        builder.setFullScreenIntent(null, false);

        return builder;
    }

}
