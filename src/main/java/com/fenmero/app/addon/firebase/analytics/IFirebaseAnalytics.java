package com.fenmero.app.addon.firebase.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.fenmero.app.addon.core.IFenmeroAddon;

/**
 * Analytics addon contract. NAME is the key under which AddonClass registers the implementation.
 * In FirebaseAnalytics, every method except initialize throws if called before initialize.
 */
public interface IFirebaseAnalytics extends IFenmeroAddon {

    String NAME = "firebaseanalytics";

    /**
     * Resets the analytics data.
     */
    void resetAnalyticsData();

    /**
     * Sets the current screen name and screen class.
     *
     * @param activity the activity showing the screen.
     * @param screenName the screen name.
     * @param screenClassOverride the optional override for the screen class name.
     */
    void setCurrentScreen(Activity activity,
                          String screenName,
                          String screenClassOverride);

    /**
     * Initializes this class; does nothing when it is already initialized.
     *
     * @param context the context used to obtain the analytics instance.
     */
    void initialize(Context context);

    /**
     * Fetches the Firebase Instance Id for the application.
     *
     * @param callback a function to be called with the Firebase Instance Id, or with null on
     *                 failure or cancellation.
     */
    void fetchInstanceId(FirebaseAnalyticsGetInstanceIdCallback callback);

    /**
     * Sets the user ID.
     *
     * @param userId the new user ID.
     */
    void setUserId(String userId);

    /**
     * Logs an app event.
     *
     * @param name user defined name of the event to be logged.
     * @param params user defined parameters to be logged alongside the event name.
     */
    void logEvent(String name, Bundle params);

    /**
     * Sets a user property to a given value.
     *
     * @param propertyName user defined name of the property.
     * @param value user property value to set.
     */
    void setUserProperty(String propertyName, String value);

    /**
     * Sets the session timeout in milliseconds. Like the other setters, it requires initialize to
     * have been called first.
     */
    void setSessionTimeoutDuration(long milliseconds);

}
