package com.fenmero.app.api.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * The bridge object that a web view's page calls under JAVASCRIPT_NAME. It makes the API object of
 * a namespace on first use, from ApiClass, and hands it the calls, the connector and the page id;
 * the activity forwards its hooks to those objects through it.
 */
public final class ApiManager {

    private static final String TAG = "Fenmero_" + ApiManager.class.getSimpleName();

    public static final String JAVASCRIPT_NAME = "fenmeroBridge";

    /**
     * Entries whose initializer has run; each runs once per process.
     */
    private static final Set<ApiClassInfo> initializedClasses = new HashSet<>();

    private final Activity activity;
    private final ApiConnector connector;
    private final Map<String, ApiBase> apis = new HashMap<>();
    private volatile String pageId;

    public ApiManager(Activity activity, ApiConnector connector) {
        this.activity = activity;
        this.connector = connector;
    }

    /**
     * Called by the page. argsJson is JSON text: an object is passed on as a JSONObject, an array
     * as a JSONArray, anything else as null. The method runs on the UI thread; an unknown
     * namespace is answered like an unhandled call.
     */
    @JavascriptInterface
    public void exec(String namespace, String method, String callbackId, String argsJson) {
        Object args = null;
        try {
            Object value = argsJson == null ? null : new JSONTokener(argsJson).nextValue();
            if (value instanceof JSONObject || value instanceof JSONArray) {
                args = value;
            }
        } catch (JSONException e) {
            // Text that is not JSON passes no arguments.
        }

        final Object methodArgs = args;
        activity.runOnUiThread(() -> {
            ApiBase api = getApi(namespace);
            if (api == null) {
                connector.sendMessage(callbackId, null);
                return;
            }
            api.dispatchMethod(callbackId, method, methodArgs);
        });
    }

    /**
     * Called by the page: the method's parameter names as a JSON array, or null when it has none
     * or the namespace is unknown.
     */
    @JavascriptInterface
    public String getMethodParams(String namespace, String method) {
        ApiBase api = getApi(namespace);
        String[] params = api == null ? null : api.getMethodParams(method);

        return params == null ? null : new JSONArray(Arrays.asList(params)).toString();
    }

    private synchronized ApiBase getApi(String namespace) {
        ApiBase api = apis.get(namespace);
        if (api == null) {
            ApiClassInfo info = ApiClass.apiClasses.get(namespace);
            if (info == null) { return null; }

            synchronized (initializedClasses) {
                if (initializedClasses.add(info) && info.getInitializer() != null) {
                    info.getInitializer().initialize(activity.getApplicationContext());
                }
            }

            try {
                api = info.getApiClass().getConstructor(Context.class).newInstance(activity);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create the API of " + namespace, e);
            }
            api.setConnector(connector);
            api.setPageId(pageId);
            apis.put(namespace, api);
        }
        return api;
    }

    private interface Hook {
        void call(ApiBase api);
    }

    private synchronized void forEachApi(Hook hook) {
        for (ApiBase api : apis.values()) {
            hook.call(api);
        }
    }

    /**
     * Each page load gets a new page id, which every API object then sends its events with.
     */
    public void onPageStarted(String url) {
        pageId = UUID.randomUUID().toString();
        forEachApi(api -> {
            api.setPageId(pageId);
            api.onPageStarted(url);
        });
    }

    public void onPageFinished() {
        forEachApi(ApiBase::onPageFinished);
    }

    public void onCreate(Bundle savedInstanceState) {
        forEachApi(api -> api.onCreate(savedInstanceState));
    }

    public void onStart() {
        forEachApi(ApiBase::onStart);
    }

    public void onResume() {
        forEachApi(ApiBase::onResume);
    }

    public void onPause() {
        forEachApi(ApiBase::onPause);
    }

    public void onStop() {
        forEachApi(ApiBase::onStop);
    }

    public void onDestroy() {
        forEachApi(ApiBase::onDestroy);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        forEachApi(api -> api.onActivityResult(requestCode, resultCode, data));
    }

}
