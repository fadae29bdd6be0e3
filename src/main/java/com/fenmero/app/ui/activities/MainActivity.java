/*
 * Builds the web view in onCreate in a set order: contents and whitelist, then the bridge object,
 * web clients and content view, and only then loads index.html. The ApiManager made there is the
 * shared hub: page-load callbacks, lifecycle calls and activity results reach it directly, while
 * key events reach the APIs as local broadcasts. Notification intents go to BaseAppNotification
 * both at creation and on later intents.
 */
package com.fenmero.app.ui.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenmero.app.api.console.Console;
import com.fenmero.app.api.core.ApiBase;
import com.fenmero.app.api.core.ApiConnector;
import com.fenmero.app.api.core.ApiKeyEvent;
import com.fenmero.app.api.core.ApiManager;
import com.fenmero.app.contents.ContentsConfig;
import com.fenmero.app.contents.WebContents;
import com.fenmero.app.contents.Whitelist;
import com.fenmero.app.notification.BaseAppNotification;
import com.fenmero.app.ui.views.AppWebView;

/**
 * The launcher: shows the shipped contents in an AppWebView whose page reaches the APIs through
 * an ApiManager, and forwards the activity's hooks, key events and notification intents to them.
 */
public class MainActivity extends AppCompatActivity {

    private static final String TAG = "Fenmero_" + MainActivity.class.getSimpleName();

    public static final String CONTENTS_ID = "www";
    /**
     * The trailing slash makes relative paths resolve inside www/, and the whitelist is this URL
     * followed by a wildcard.
     */
    private static final String CONTENTS_URL = "file:///android_asset/www/";

    private AppWebView webView;
    private ApiManager apiManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        webView = new AppWebView(this);
        webView.setWebContents(new WebContents(CONTENTS_ID, new ContentsConfig(),
                new Whitelist(CONTENTS_URL + "*"), CONTENTS_URL));
        // JavaScript must be on for page scripts to use the interface added below.
        webView.getSettings().setJavaScriptEnabled(true);
        apiManager = new ApiManager(this, new ApiConnector(webView));
        // The page's scripts reach the ApiManager under this name, which is how their calls arrive
        // at exec.
        webView.addJavascriptInterface(apiManager, ApiManager.JAVASCRIPT_NAME);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Page starts, with their URL, and page finishes are both forwarded to the APIs.
                apiManager.onPageStarted(url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                apiManager.onPageFinished();
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // Lines are stored under the contents id, which is how the console log screen
                // finds them; true marks the message handled.
                Console.addLog(webView.getWebContents().getContentsId(), consoleMessage.message());
                return true;
            }
        });
        setContentView(webView);

        // Runs after setContentView and before loadUrl, so the APIs get the saved state before the
        // page loads.
        apiManager.onCreate(savedInstanceState);
        // Covers launches from a notification; intents that arrive later come through onNewIntent.
        BaseAppNotification.getInstance().handleNotificationIntent(this, getIntent());

        webView.loadUrl(CONTENTS_URL + "index.html");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        BaseAppNotification.getInstance().handleNotificationIntent(this, intent);
    }

    /**
     * Every key event also goes to the APIs that called registerKeyEventReceiver.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Intent intent = new Intent(ApiBase.INTENT_ACTION_KEY_EVENT);
        intent.putExtra(ApiBase.INTENT_PARCELABLE_KEY_EVENT, new ApiKeyEvent(event));
        // Sent before the normal dispatch, so listeners get the event whether or not a view
        // consumes it.
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onStart() {
        super.onStart();
        apiManager.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        apiManager.onResume();
    }

    @Override
    protected void onPause() {
        // On the way down the APIs are told before super, the reverse of the way up.
        apiManager.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        apiManager.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        apiManager.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        apiManager.onActivityResult(requestCode, resultCode, data);
    }

}
