package com.fenmero.app;

import android.content.Context;

import com.fenmero.app.utilities.BasePreferences;

/**
 * Process-wide singleton for the app's own preferences, created on the first getInstance call
 * through the holder class.
 */
public final class BaseAppPreferences extends BasePreferences {

    private static final String KEY_REGISTRATION_TOKEN = "REGISTRATION_TOKEN";
    private static final String KEY_NOTIFICATION_ID = "NOTIFICATION_ID";

    // Singleton
    private static final class InstanceHolder {
        private static final BaseAppPreferences INSTANCE = new BaseAppPreferences();
    }
    public static BaseAppPreferences getInstance() {
        return InstanceHolder.INSTANCE;
    }
    private BaseAppPreferences(){}

    @Override
    protected String getName() {
        return "fenmero_app_preferences";
    }

    @Override
    protected int getMode() {
        return Context.MODE_PRIVATE;
    }

    public void setRegistrationToken(Context context, String token) {
        setString(context, KEY_REGISTRATION_TOKEN, token);
    }

    /**
     * The id for the next notification; 0 until one has been stored.
     */
    public int getNotificationId(Context context) {
        return getInt(context, KEY_NOTIFICATION_ID, 0);
    }

    public void setNotificationId(Context context, int notificationId) {
        setInt(context, KEY_NOTIFICATION_ID, notificationId);
    }

}
