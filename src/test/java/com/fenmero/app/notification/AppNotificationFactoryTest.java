/*
 * Checks that AppNotificationFactory.create picks an implementation class by
 * Build.VERSION.SDK_INT. It also checks that a created notifier posts to the app's channel only
 * when it has a large icon.
 */
package com.fenmero.app.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.fenmero.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AppNotificationFactoryTest {

    @Test
    public void createPicksTheClassForTheSdkLevel() {
        int sdk = Build.VERSION.SDK_INT;
        // Pairs each level with the expected class: 18 gives AppNotification19, 21 and 22 give
        // AppNotification21, 23 and 25 give AppNotification23, and 26 gives AppNotification26, so
        // both sides of each boundary are covered.
        int[] levels = {18, 21, 22, 23, 25, 26};
        Class<?>[] classes = {AppNotification19.class, AppNotification21.class, AppNotification21.class,
                AppNotification23.class, AppNotification23.class, AppNotification26.class};
        try {
            for (int i = 0; i < levels.length; i++) {
                // SDK_INT is overwritten by reflection; the finally block restores it so later
                // tests see the real level.
                ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", levels[i]);
                assertEquals(classes[i], AppNotificationFactory.create().getClass());
            }
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void notificationsGoToTheAppChannelAndNeedALargeIcon() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        AppNotification notifier = AppNotificationFactory.create();

        // Small icon only, with the large icon set to 0, under id 1.
        notifier.showNotification(app, null, "Title", "Text", R.drawable.fenmero_notification_small_icon, 0, 0L, 1);
        // Large icon only, with the small icon set to 0, under id 2.
        notifier.showNotification(app, null, "Title", "Text", 0, R.drawable.fenmero_notification_large_icon, 0L, 2);

        // Without a large icon nothing is posted under id 1.
        assertNull(shadowOf(manager).getNotification(1));
        Notification notification = shadowOf(manager).getNotification(2);
        assertEquals("fenmero_notification_channel", notification.getChannelId());
        // Without a small icon, the large one stands in.
        assertEquals(R.drawable.fenmero_notification_large_icon, notification.getSmallIcon().getResId());
    }

}
