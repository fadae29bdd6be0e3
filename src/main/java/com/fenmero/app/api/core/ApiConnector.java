package com.fenmero.app.api.core;

import android.os.Looper;
import android.webkit.ValueCallback;

import com.fenmero.app.ui.views.AppWebView;

import java.util.Collections;

import org.json.JSONObject;

/**
 * Sends the answers of the API objects to the page of one web view. Each send becomes a call of
 * the page's global function fenmeroReceive(kind, id, data[, pageId]), evaluated on the UI thread:
 * kind is "result", "callback", "cancel", "message", "remove" or "event"; id is the callback id,
 * or the event name for events, which also carry the page id.
 */
public class ApiConnector {

    private static final String TAG = "Fenmero_" + ApiConnector.class.getSimpleName();

    public static final String PAGE_FUNCTION = "fenmeroReceive";

    private final AppWebView webView;

    public ApiConnector(AppWebView webView) {
        this.webView = webView;
    }

    public AppWebView getWebView() {
        return webView;
    }

    public void sendResult(String callbackId, Object result) {
        send("result", callbackId, result, null, null);
    }

    public void sendCallback(String callbackId, Object result) {
        send("callback", callbackId, result, null, null);
    }

    public void sendCancel(String callbackId) {
        send("cancel", callbackId, null, null, null);
    }

    public void sendMessage(String callbackId, Object message) {
        send("message", callbackId, message, null, null);
    }

    public void removeCallback(String callbackId) {
        send("remove", callbackId, null, null, null);
    }

    public void sendEvent(String pageId, String eventName, Object eventData, ValueCallback<String> callback) {
        send("event", eventName, eventData, pageId, callback);
    }

    /**
     * Maps and lists become JSON, an ApiError becomes {"code": n}, and anything JSON cannot hold
     * becomes null.
     */
    private static String toJson(Object data) {
        if (data instanceof ApiError) {
            data = Collections.singletonMap("code", ((ApiError) data).getCode());
        }

        Object json = JSONObject.wrap(data);
        if (json instanceof String) {
            return JSONObject.quote((String) json);
        }
        return String.valueOf(json);
    }

    private void send(String kind, String id, Object data, String pageId, ValueCallback<String> callback) {
        StringBuilder script = new StringBuilder(PAGE_FUNCTION).append('(')
                .append(JSONObject.quote(kind)).append(',')
                .append(id == null ? "null" : JSONObject.quote(id)).append(',')
                .append(toJson(data));
        if (pageId != null) {
            script.append(',').append(JSONObject.quote(pageId));
        }
        script.append(");");

        Runnable evaluate = () -> webView.evaluateJavascript(script.toString(), callback);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            evaluate.run();
        } else {
            webView.post(evaluate);
        }
    }

}
