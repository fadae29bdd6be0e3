/*
 * Picks the notification class by checking the running SDK level from newest to oldest, so the
 * first threshold met wins; SDK 24, for example, fails the O check and gets AppNotification23.
 */
package com.fenmero.app.notification;

import android.os.Build;

final class AppNotificationFactory {

    private AppNotificationFactory() {}

    /**
     * The notification class for the running SDK level.
     */
    static AppNotification create() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return new AppNotification26();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return new AppNotification23();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return new AppNotification21();
        }
        return new AppNotification19();
    }

}
