/*
 * Receives the app instance id, or null when fetching it failed or was cancelled.
 */
package com.fenmero.app.addon.firebase.analytics;

public interface FirebaseAnalyticsGetInstanceIdCallback {
    void onInstanceIdReceived(String instanceId);
}
