package com.fenmero.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.fenmero.app.api.core.ApiManager;
import com.fenmero.app.ui.activities.MainActivity;
import com.fenmero.app.ui.views.AppWebView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Launches MainActivity, loads its page and calls its bridge as the page's JavaScript does.
 */
public final class Page {

    public final ActivityController<MainActivity> controller;
    public final AppWebView webView;
    public final ApiManager bridge;

    public Page() {
        this(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    public Page(Intent intent) {
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        webView = (AppWebView) ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
        bridge = (ApiManager) shadowOf(webView).getJavascriptInterface(ApiManager.JAVASCRIPT_NAME);
        // The page loads, as the web engine reports it.
        String url = shadowOf(webView).getLastLoadedUrl();
        shadowOf(webView).getWebViewClient().onPageStarted(webView, url, null);
        shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
    }

    /**
     * Calls method of namespace with callback id "cb" and returns the last script the page got.
     */
    public String call(String namespace, String method, String argsJson) {
        bridge.exec(namespace, method, "cb", argsJson);
        idle();
        return received();
    }

    public String received() {
        return shadowOf(webView).getLastEvaluatedJavascript();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

}
