/*
 * Wraps the Firebase Analytics SDK instance behind the addon interface. initialize must run first:
 * it gets the SDK instance from the given context and keeps it in a field. Every other analytics
 * call checks that field first and throws FirebaseAnalyticsNotInitialized while it is still null.
 * After that check, each call goes straight through to the SDK. The two application lifecycle
 * hooks do nothing.
 */
package com.fenmero.app.addon.firebase.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.tasks.Task;

/**
 * A class that provides functions for Firebase Analytics.
 */
public class FirebaseAnalytics implements IFirebaseAnalytics {

	private static final String TAG = "Fenmero_" + FirebaseAnalytics.class.getSimpleName();

	private com.google.firebase.analytics.FirebaseAnalytics analytics;

	private void checkInitialized() {
		if (analytics == null) {
			throw new FirebaseAnalyticsNotInitialized();
		}
	}

	@Override
	public void onApplicationCreate(Application application) {
	}

	@Override
	public void resetAnalyticsData() {
		checkInitialized();
		analytics.resetAnalyticsData();
	}

	@Override
	public void setCurrentScreen(Activity activity, String screenName, String screenClassOverride) {
		checkInitialized();
		analytics.setCurrentScreen(activity, screenName, screenClassOverride);
	}

	@Override
	public void initialize(Context context) {
		// A second call keeps the first instance and ignores the new context.
		if (analytics == null) {
			analytics = com.google.firebase.analytics.FirebaseAnalytics.getInstance(context);
		}
	}

	@Override
	public void fetchInstanceId(FirebaseAnalyticsGetInstanceIdCallback callback) {
		checkInitialized();

		// The id arrives asynchronously. The success, cancel and failure listeners each report to
		// the callback, the last two with null. A null callback is skipped rather than
		// dereferenced, but the task still runs.
		Task<String> task = analytics.getAppInstanceId();
		task.addOnSuccessListener(instanceId -> {
			if (callback != null) {
				callback.onInstanceIdReceived(instanceId);
			}
		});
		task.addOnCanceledListener(() -> {
			if (callback != null) {
				callback.onInstanceIdReceived(null);
			}
		});
		task.addOnFailureListener(exception -> {
			if (callback != null) {
				callback.onInstanceIdReceived(null);
			}
		});
	}

	@Override
	public void setUserId(String userId) {
		checkInitialized();
		analytics.setUserId(userId);
	}

	@Override
	public void logEvent(String name, Bundle parameters) {
		checkInitialized();
		analytics.logEvent(name, parameters);
	}

	@Override
	public void setUserProperty(String propertyName, String value) {
		checkInitialized();
		analytics.setUserProperty(propertyName, value);
	}

	@Override
	public void onApplicationDestroy(Application application) {
	}

	@Override
	public void setSessionTimeoutDuration(long milliseconds) {
		checkInitialized();
		analytics.setSessionTimeoutDuration(milliseconds);
	}

}
