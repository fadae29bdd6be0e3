package com.fenmero.app.addon.firebase.analytics;

/**
 * Thrown by the analytics addon when it is used before initialize.
 */
public class FirebaseAnalyticsNotInitialized extends RuntimeException {
}
