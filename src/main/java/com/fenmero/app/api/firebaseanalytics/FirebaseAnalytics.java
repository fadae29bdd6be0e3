/*
 * Routes analytics calls from the API layer to the addon registered as "firebaseanalytics", with
 * each handler registered under its API method name in the constructor. Every handler first checks
 * that the addon was found and implements IFirebaseAnalytics, and answers error -999 if not. It
 * then reads its parameters from the JSON, calls the addon, and answers with sendCancel on
 * success, or with the app instance id for getAppInstanceID. Missing or mistyped parameters, which
 * raise JSONException, map to -2, and the addon's FirebaseAnalyticsNotInitialized maps to -1.
 * Every handler returns true, including on error.
 */
package com.fenmero.app.api.firebaseanalytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.format.DateUtils;

import com.fenmero.app.addon.core.AddonManager;
import com.fenmero.app.addon.core.IFenmeroAddon;
import com.fenmero.app.addon.firebase.analytics.FirebaseAnalyticsNotInitialized;
import com.fenmero.app.addon.firebase.analytics.IFirebaseAnalytics;
import com.fenmero.app.api.core.ApiBase;
import com.fenmero.app.api.core.ApiError;
import com.fenmero.app.utilities.JSONUtility;

import org.json.JSONException;
import org.json.JSONObject;

public class FirebaseAnalytics extends ApiBase {
    private static final String logTag = "Fenmero_" + FirebaseAnalytics.class.getSimpleName();

    /**
     * Error codes sent back to the caller: -999 means no usable addon, -1 means the addon reported
     * it is not initialized, and -2 means bad parameters.
     */
    private static final ApiError errorNotInitialized = new ApiError(-999);
    private static final ApiError errorUnknown = new ApiError(-1);
    private static final ApiError errorInvalidParams = new ApiError(-2);

    private IFirebaseAnalytics analyticsAddon;

    public FirebaseAnalytics(Context context) {
        super(context);

        // The lookup happens once, at construction; if the addon is missing or of another type,
        // analyticsAddon stays null for the life of this object.
        IFenmeroAddon addon = AddonManager.getInstance().getAddon("firebaseanalytics");
        if (addon instanceof IFirebaseAnalytics) {
            this.analyticsAddon = (IFirebaseAnalytics) addon;
        }

        registerMethod("init", (callbackId, params) -> initialize(callbackId, params));
        registerMethod("setSessionTimeoutInterval", (callbackId, params) -> setSessionTimeoutInterval(callbackId, params));
        registerMethod("logEvent", (callbackId, params) -> logEvent(callbackId, params));
        registerMethod("setUserProperty", (callbackId, params) -> setUserProperty(callbackId, params));
        // API names differ from the Java methods in case, for example "setUserID" maps to
        // setUserId and "getAppInstanceID" to getAppInstanceId.
        registerMethod("setUserID", (callbackId, params) -> setUserId(callbackId, params));
        registerMethod("setScreenName", (callbackId, params) -> setScreenName(callbackId, params));
        registerMethod("getAppInstanceID", (callbackId, params) -> getAppInstanceId(callbackId, params));
        registerMethod("resetAnalyticsData", (callbackId, params) -> resetAnalyticsData(callbackId, params));
    }

    private boolean getAppInstanceId(String callbackId, JSONObject params) {
        if (analyticsAddon == null) {
            sendMessage(callbackId, errorNotInitialized);
            return true;
        }

        try {
            // The id arrives through a callback, and the request is answered only when that
            // callback runs.
            analyticsAddon.fetchInstanceId((instanceId) -> {
                if (instanceId != null) {
                    sendCallback(callbackId, instanceId);
                } else {
                    // A null id answers with no value at all: the callback is removed instead of
                    // sending an error.
                    removeCallback(callbackId);
                }
            });
        } catch (FirebaseAnalyticsNotInitialized e) {
            sendMessage(callbackId, errorUnknown);
        }

        return true;
    }

    private boolean initialize(String callbackId, JSONObject params) {
        if (analyticsAddon == null) {
            sendMessage(callbackId, errorNotInitialized);
            return true;
        }

        // initialize is not wrapped in a try block, and the call is acknowledged as soon as it
        // returns.
        analyticsAddon.initialize(context);
        sendCancel(callbackId);
        return true;
    }

    private boolean logEvent(String callbackId, JSONObject params) {
        if (analyticsAddon == null) {
            sendMessage(callbackId, errorNotInitialized);
            return true;
        }

        ApiError error = null;
        try {
            // getString and getJSONObject throw JSONException when the key is missing or of the
            // wrong type, so such input reaches the -2 branch below.
            String eventName = params.getString("name");
            JSONObject eventParams = params.getJSONObject("parameters");
            if (eventName != null && eventParams != null) {
                Bundle bundle = JSONUtility.toBundle(eventParams);
                // A null bundle from the conversion falls through to the invalid-parameters
                // answer.
                if (bundle != null) {
                    analyticsAddon.logEvent(eventName, bundle);
                    sendCancel(callbackId);
                    return true;
                }
            }
            sendMessage(callbackId, errorInvalidParams);
            return true;
        } catch (JSONException e) {
            error = errorInvalidParams;
        } catch (FirebaseAnalyticsNotInitialized e) {
            error = errorUnknown;
        }

        // error is always set by one of the two catch blocks, since every path through the try
        // block returns.
        sendMessage(callbackId, error);
        return true;
    }

    private boolean resetAnalyticsData(String callbackId, JSONObject params) {
        if (analyticsAddon == null) {
            sendMessage(callbackId, errorNotInitialized);
            return true;
        }

        try {
            analyticsAddon.resetAnalyticsData();
            sendCancel(callbackId);
        } catch (FirebaseAnalyticsNotInitialized e) {
            sendMessage(callbackId, errorUnknown);
        }

        return true;
    }

    private boolean setScreenName(String callbackId, JSONObject params) {
        if (analyticsAddon == null) {
            sendMessage(callbackId, errorNotInitialized);
            return true;
        }

        ApiError error = null;
        try {
            String name = params.getString("screenName");
            // The context is cast to Activity, and the screen class name is always the fixed
            // string "fenmero".
            analyticsAddon.setCurrentScreen((Activity) context, name, "fenmero");
            sendCancel(callbackId);
            return true;
        } catch (JSONException e) {
            error = errorInvalidParams;
        } catch (FirebaseAnalyticsNotInitialized e) {
            error = errorUnknown;
        }

        sendMessage(callbackId, error);
        return true;
    }

    private boolean setSessionTimeoutInterval(String callbackId, JSONObject params) {
        if (analyticsAddon == null) {
            sendMessage(callbackId, errorNotInitialized);
            return true;
        }

        ApiError error = null;
        try {
            // The interval is in milliseconds, which is the unit DateUtils.MINUTE_IN_MILLIS gives
            // below.
            long interval = params.getLong("interval");

            // 0 selects the default timeout of 30 minutes
            if (0 == interval) {
                // 30 × 60,000 ms = 1,800,000 ms.
                interval = DateUtils.MINUTE_IN_MILLIS * 30;
            }

            // Negative values are rejected with -2; for example, -5 fails this test, while 0
            // arrives here as 1,800,000 and passes.
            if (0 < interval) {
                analyticsAddon.setSessionTimeoutDuration(interval);
                sendCancel(callbackId);
                return true;
            }
            sendMessage(callbackId, errorInvalidParams);
            return true;
        } catch (JSONException e) {
            error = errorInvalidParams;
        } catch (FirebaseAnalyticsNotInitialized e) {
            error = errorUnknown;
        }

        sendMessage(callbackId, error);
        return true;
    }

    private boolean setUserId(String callbackId, JSONObject params) {
        if (analyticsAddon == null) {
            sendMessage(callbackId, errorNotInitialized);
            return true;
        }

        ApiError error = null;
        try {
            String id = params.getString("userID");
            analyticsAddon.setUserId(id);
            sendCancel(callbackId);
            return true;
        } catch (JSONException e) {
            error = errorInvalidParams;
        } catch (FirebaseAnalyticsNotInitialized e) {
            error = errorUnknown;
        }

        sendMessage(callbackId, error);
        return true;
    }

    private boolean setUserProperty(String callbackId, JSONObject params) {
        if (analyticsAddon == null) {
            sendMessage(callbackId, errorNotInitialized);
            return true;
        }

        ApiError error = null;
        try {
            String name = params.getString("name");
            if (name != null) {
                // A missing "value" throws JSONException and answers -2, the same as a missing
                // "name".
                String value = params.getString("value");
                analyticsAddon.setUserProperty(name, value);
                sendCancel(callbackId);
                return true;
            }
            sendMessage(callbackId, errorInvalidParams);
            return true;
        } catch (JSONException e) {
            error = errorInvalidParams;
        } catch (FirebaseAnalyticsNotInitialized e) {
            error = errorUnknown;
        }

        sendMessage(callbackId, error);
        return true;
    }
}
