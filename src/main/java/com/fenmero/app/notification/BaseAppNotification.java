/*
 * Single entry point for app notifications, backed by a version-specific AppNotification from
 * AppNotificationFactory. showNotificationFromBundle turns a push payload into a launch intent and
 * a PendingIntent, then posts it under a stored, ever-increasing id. When the user opens it,
 * handleNotificationIntent rebroadcasts the payload locally under INTENT_ACTION_OPEN_NOTIFICATION.
 */
package com.fenmero.app.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenmero.app.BaseAppPreferences;
import com.fenmero.app.IFenmeroApplication;

public final class BaseAppNotification {

    public  static final String INTENT_ACTION_OPEN_NOTIFICATION = "ACTION_OPEN_NOTIFICATION";
    public  static final String INTENT_EXTRA_BUNDLE_NOTIFICATION_EXTRAS = "NOTIFICATION_EXTRAS";

    // GCM
    public static final String GCM_BUNDLE_KEY_MESSAGE = "message";
    public static final String GCM_BUNDLE_KEY_URI = "uri";

    private static final String logTag = "Fenmero_" + BaseAppNotification.class.getSimpleName();

    /**
     * The implementation is chosen once, when the singleton is built, and is then reused for every
     * notification.
     */
    private final AppNotification notifier = AppNotificationFactory.create();
    // Singleton
    private static final class InstanceHolder {
        /**
         * Java class initialization creates the instance lazily on the first getInstance call, and
         * only once even across threads.
         */
        private static final BaseAppNotification INSTANCE = new BaseAppNotification();
    }
    public static BaseAppNotification getInstance() {
        return InstanceHolder.INSTANCE;
    }
    private BaseAppNotification(){}

    /**
     * The application context must implement IFenmeroApplication, or the cast throws
     * ClassCastException.
     */
    public synchronized void sendNotification(final Context context, final PendingIntent intent, final String title, final String message, long timestamp, int notificationId) {
        IFenmeroApplication application = (IFenmeroApplication)context.getApplicationContext();
        // Both icon ids come from the application, so AppNotification19 skips the post when
        // getLargeIconId is 0 or below.
        notifier.showNotification(context, intent, title, message, application.getSmallIconId(), application.getLargeIconId(), timestamp, notificationId);
    }

    public void handleNotificationIntent(Context context, Intent intent) {
        if (null == intent) { return; }
        // Only intents carrying the action set in showNotificationFromBundle pass, so other
        // launches of the activity are ignored.
        if (!"com.fenmero.app.action.NOTIFICATION".equals(intent.getAction())) { return; }

        final Bundle notificationExtrasBundle = intent.getBundleExtra(INTENT_EXTRA_BUNDLE_NOTIFICATION_EXTRAS);
        if (null == notificationExtrasBundle) { return; }

        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);

        Intent notificationExtras = new Intent(INTENT_ACTION_OPEN_NOTIFICATION);
        notificationExtras.putExtra(INTENT_EXTRA_BUNDLE_NOTIFICATION_EXTRAS, notificationExtrasBundle);
        localBroadcastManager.sendBroadcast(notificationExtras);
    }

    public synchronized void showNotificationFromBundle(Context context, Bundle payload) {
        // Payload must not be null; missing keys just give a null message or uri.
        final String message = payload.getString(GCM_BUNDLE_KEY_MESSAGE);
        final String uri = payload.getString(GCM_BUNDLE_KEY_URI);

        PackageManager pm = context.getPackageManager();
        Intent launchIntent = pm.getLaunchIntentForPackage(context.getPackageName());
        // Without a launchable activity nothing is posted and the stored id is not advanced.
        if (null == launchIntent) { return; }

        launchIntent.setAction("com.fenmero.app.action.NOTIFICATION");
        if (null != uri) {
            launchIntent.putExtra("url", uri);
            launchIntent.setData(Uri.parse(uri));
        }
        // The whole payload rides along so handleNotificationIntent can pass it to local listeners
        // later.
        launchIntent.putExtra(INTENT_EXTRA_BUNDLE_NOTIFICATION_EXTRAS, payload);

        // Read, use and increment happen inside this synchronized method: a stored 7 posts
        // notification 7, then saves 8.
        int notificationId = BaseAppPreferences.getInstance().getNotificationId(context);

        PendingIntent pendingIntent;
        // Android 12 and later require an explicit mutability flag. The request code is the
        // notification id, so each notification keeps its own PendingIntent and extras.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivity(context, notificationId, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(context, notificationId, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        IFenmeroApplication application = (IFenmeroApplication)context.getApplicationContext();
        Resources res = context.getResources();
        // With no app-name resource the title is an empty string rather than null, so it is still
        // set on the builder.
        final String app_name = ((application.getAppNameResId() <= 0) ? "" : res.getString(application.getAppNameResId()));
        sendNotification(context, pendingIntent, app_name, message, System.currentTimeMillis(), notificationId);
        BaseAppPreferences.getInstance().setNotificationId(context, ++notificationId);
    }

}
