package com.fenmero.app.api.core;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.webkit.ValueCallback;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenmero.app.contents.ContentsConfig;
import com.fenmero.app.contents.ContentsManager;
import com.fenmero.app.contents.WebContents;
import com.fenmero.app.contents.Whitelist;
import com.fenmero.app.ui.views.AppWebView;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A base class to create a JavaScript API for this app.
 * <p>
 * Sub classes register methods by name; a call from JavaScript is dispatched to the registered
 * method with a callback id. A method returns "true" if it handled the call. If no method handles
 * the call, the caller is informed right away.
 * </p>
 */
public class ApiBase {

    private static final String TAG = "Fenmero_" + ApiBase.class.getSimpleName();

    /**
     * Built from the class name, so senders must use this constant rather than a literal.
     */
    public static final String INTENT_ACTION_KEY_EVENT = ApiBase.class.getName() + ".ACTION_KEY_EVENT";
    public static final String INTENT_PARCELABLE_KEY_EVENT = "KEY_EVENT";

    /**
     * Keyed by JavaScript method name. A second registration under the same name replaces the
     * first.
     */
    private final Map<String, ApiMethodInfo> methods = Collections.synchronizedMap(new HashMap<>());

    /**
     * Delivers key events only between registerKeyEventReceiver and unregisterKeyEventReceiver.
     */
    private final BroadcastReceiver keyEventReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (INTENT_ACTION_KEY_EVENT.equals(intent.getAction())) {
                Parcelable parcelable = intent.getParcelableExtra(INTENT_PARCELABLE_KEY_EVENT);

                // A missing extra or another parcelable type is ignored.
                if (parcelable instanceof ApiKeyEvent) {
                    ApiKeyEvent event = (ApiKeyEvent) parcelable;
                    onKeyEvent(event.getKeyEvent());
                }
            }
        }
    };

    /**
     * Only an Activity context can start activities; see startActivity.
     */
    protected final Context context;

    private ApiConnector connector;

    private String pageId;

    protected ApiBase(Context context) {
        this.context = context;
    }

    protected void setActive(boolean active) {
    }

    /**
     * Until a connector is set, every send method drops its output, and web view lookups return
     * null.
     */
    void setConnector(ApiConnector connector) {
        this.connector = connector;
    }

    /**
     * Until a page id is set, sendEvent drops events; results and callbacks do not need it.
     */
    void setPageId(String pageId) {
        this.pageId = pageId;
    }

    /**
     * Registers without parameter names, so getMethodParams falls back to getDefaultParams.
     */
    protected void registerMethod(String methodName, FenmeroApiObjectArgsMethod method) {
        registerMethod(methodName, method, null);
    }

    protected void registerMethod(String methodName, FenmeroApiObjectArgsMethod method,
                                  String[] params) {
        methods.put(methodName, new ApiMethodInfo(method, params));
    }

    protected String[] getDefaultParams() {
        return null;
    }

    /**
     * Returns the method's own parameter names if it has any. A null, unknown or parameterless
     * name yields getDefaultParams().
     */
    public String[] getMethodParams(String methodName) {
        if (methodName != null) {
            ApiMethodInfo methodInfo = methods.get(methodName);

            if (methodInfo != null) {
                String[] params = methodInfo.params;

                if (params != null) {
                    return params;
                }
            }
        }

        return getDefaultParams();
    }

    /**
     * A hook for the {@code Activity.onCreate(Bundle)} method.
     *
     * @param savedInstanceState the saved state
     */
    protected void onCreate(Bundle savedInstanceState) {
    }

    /**
     * A hook for the {@code Activity.onStart()} method.
     */
    protected void onStart() {
    }

    /**
     * A hook for the {@code Activity.onStop()} method.
     */
    protected void onStop() {
    }

    /**
     * A hook for the {@code Activity.onResume()} method.
     */
    protected void onResume() {
    }

    /**
     * A hook for the {@code Activity.onPause()} method.
     */
    protected void onPause() {
    }

    /**
     * A hook for the {@code Activity.onDestroy()} method.
     */
    protected void onDestroy() {
    }

    /**
     * A hook for the {@code Activity.onActivityResult(int, int, Intent)} method.
     *
     * @param requestCode the request code
     * @param resultCode the result code
     * @param data the result data
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * A hook for the result of a permission request.
     *
     * @param requestCode the request code
     * @param granted whether the request was granted
     */
    protected void onRequestResult(int requestCode, boolean granted) {
    }

    protected void onReset() {
    }

    protected void onTerminate() {
    }

    /**
     * A hook for the start of a page load.
     *
     * @param url the url of the page
     */
    protected void onPageStarted(String url) {
    }

    /**
     * A hook for the end of a page load.
     */
    protected void onPageFinished() {
    }

    protected void onContentsChanged() {
    }

    /**
     * Called with a key event received through the local broadcast registered by
     * {@link #registerKeyEventReceiver()}.
     *
     * @param event A KeyEvent instance that this method receives.
     */
    protected void onKeyEvent(KeyEvent event) {
    }

    /**
     * Called when a web view is attached.
     *
     * @param webView a web view attached
     */
    protected void onWebViewAttached(AppWebView webView) {
    }

    /**
     * Called when this api enabled state is changed.
     *
     * @param enabled "true" to enable this api. "false" to disable this api.
     */
    protected void onEnabledChanged(boolean enabled) {
    }

    protected void onClear() {
    }

    // TODO Name this method more appropriately.
    protected boolean handleIntent(Intent intent) {
        return false;
    }

    /**
     * Null when no web contents are attached, since no contents id is known then.
     */
    protected File getContentsDir() {
        String contentsId = getContentsId();

        if (contentsId == null) {
            return null;
        }

        return ContentsManager.getInstance().getContentsDir(context, contentsId);
    }

    protected ContentsConfig getCurrentConfig() {
        WebContents contents = getWebContents();
        if (contents == null) return null;

        return contents.getConfig();
    }

    protected String getContentsId() {
        WebContents contents = getWebContents();
        if (contents == null) return null;

        return contents.getContentsId();
    }

    protected ContentsConfig getContentsConfig() {
        WebContents contents = getWebContents();
        if (contents == null) return null;

        return contents.getConfig();
    }

    protected Whitelist getWhitelist() {
        WebContents contents = getWebContents();
        if (contents == null) return null;

        return contents.getWhitelist();
    }

    protected String getPageId() {
        return pageId;
    }

    /**
     * Without a whitelist, that is without attached web contents, every url passes.
     */
    protected boolean isAllowed(String url, String actualUrl) {
        Whitelist whitelist = getWhitelist();

        return whitelist == null || whitelist.isAllowed(url, actualUrl);
    }

    protected boolean isAllowed(String url, String actualUrl, String originalUrl) {
        Whitelist whitelist = getWhitelist();

        return whitelist == null || whitelist.isAllowed(url, actualUrl, originalUrl);
    }

    protected Uri getContentsUri(String path) {
        WebContents contents = getWebContents();

        return contents != null ? contents.getContentsUri(context, getWebView(), path) : null;
    }

    /**
     * Lookups chain connector, web view, web contents; any missing link yields null.
     */
    protected AppWebView getWebView() {
        return connector != null ? connector.getWebView() : null;
    }

    protected WebContents getWebContents() {
        AppWebView webView = getWebView();

        if (webView == null) return null;

        return webView.getWebContents();
    }

    protected void sendEvent(String eventName) {
        sendEvent(eventName, (Object) null);
    }

    protected void sendEvent(String eventName, Object eventData) {
        sendEvent(eventName, eventData, null);
    }

    protected void sendEvent(String eventName, Object eventData, ValueCallback<String> callback) {
        if (connector == null) return;

        // Read once into a local so the null check and the send use the same value.
        String currentPageId = pageId;
        if (currentPageId == null) return;

        connector.sendEvent(currentPageId, eventName, eventData, callback);
    }

    /**
     * Results, callbacks, cancels and messages are dropped without a connector.
     */
    protected void sendResult(String callbackId, Object result) {
        if (connector == null) return;

        connector.sendResult(callbackId, result);
    }

    protected void sendCallback(String callbackId, Object result) {
        if (connector == null) return;

        connector.sendCallback(callbackId, result);
    }

    protected void sendCancel(String callbackId) {
        if (connector == null) return;

        connector.sendCancel(callbackId);
    }

    protected void sendMessage(String method, Object args) {
        if (connector == null) return;

        connector.sendMessage(method, args);
    }

    protected void removeCallback(String callbackId) {
        if (connector == null) return;

        connector.removeCallback(callbackId);
    }

    /**
     * With a non-Activity context the intent is dropped without error.
     */
    protected void startActivityForResult(Intent intent, int requestCode) {
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        }
    }

    protected void startActivity(Intent intent) {
        if (context instanceof Activity) {
            ((Activity) context).startActivity(intent);
        }
    }

    /**
     * Call unregisterKeyEventReceiver with the same context to stop delivery.
     */
    protected void registerKeyEventReceiver() {
        LocalBroadcastManager.getInstance(context).registerReceiver(keyEventReceiver, new IntentFilter(INTENT_ACTION_KEY_EVENT));
    }

    protected void unregisterKeyEventReceiver() {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(keyEventReceiver);
    }

    /**
     * Picks the variant by argument type. A JSONObject goes to the object method and a JSONArray
     * to the array method. Anything else, null included, tries the no-arg, then the object, then
     * the array method.
     */
    final void dispatchMethod(String callbackId, String method, Object args) {
        boolean dispatched = false;

        ApiMethodInfo methodInfo = methods.get(method);

        if (methodInfo != null) {
            // An object argument never falls back to another variant; with no object method the
            // call counts as unhandled.
            if (args instanceof JSONObject) {
                FenmeroApiObjectArgsMethod objectArgsMethod = methodInfo.objectArgsMethod;

                if (objectArgsMethod != null) {
                    dispatched = objectArgsMethod.invoke(callbackId, (JSONObject) args);
                }
            } else if (args instanceof JSONArray) {
                FenmeroApiArrayArgsMethod arrayArgsMethod = methodInfo.arrayArgsMethod;

                if (arrayArgsMethod != null) {
                    dispatched = arrayArgsMethod.invoke(callbackId, (JSONArray) args);
                }
            } else {
                FenmeroApiNoArgMethod noArgMethod = methodInfo.noArgMethod;

                if (noArgMethod != null) {
                    dispatched = noArgMethod.invoke(callbackId);
                } else {
                    FenmeroApiObjectArgsMethod objectArgsMethod = methodInfo.objectArgsMethod;

                    if (objectArgsMethod != null) {
                        // Arguments of other types are not passed on; the method receives null.
                        dispatched = objectArgsMethod.invoke(callbackId, null);
                    } else {
                        FenmeroApiArrayArgsMethod arrayArgsMethod = methodInfo.arrayArgsMethod;

                        if (arrayArgsMethod != null) {
                            dispatched = arrayArgsMethod.invoke(callbackId, null);
                        }
                    }
                }
            }
        }

        // If no method handled the call, inform the caller.
        if (!dispatched) {
            sendMessage(callbackId, null);
        }
    }

    private class ApiMethodInfo {
        final FenmeroApiObjectArgsMethod objectArgsMethod;
        final FenmeroApiArrayArgsMethod arrayArgsMethod;
        final FenmeroApiNoArgMethod noArgMethod = null;

        /**
         * Parameter names reported by getMethodParams; null means the defaults apply.
         */
        final String[] params;

        ApiMethodInfo(FenmeroApiObjectArgsMethod objectArgsMethod, String[] params) {
            this.objectArgsMethod = objectArgsMethod;
            this.arrayArgsMethod = null;
            this.params = params;
        }

    }

    /**
     * Return true if the call was handled; false makes dispatchMethod report the call as
     * unhandled.
     */
    @FunctionalInterface
    public interface FenmeroApiObjectArgsMethod {
        boolean invoke(String callbackId, JSONObject argument);
    }

    @FunctionalInterface
    protected interface FenmeroApiArrayArgsMethod {
        boolean invoke(String callbackId, JSONArray argument);
    }

    @FunctionalInterface
    protected interface FenmeroApiNoArgMethod {
        boolean invoke(String callbackId);
    }

}
