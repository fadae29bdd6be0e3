package com.fenmero.app.api.webview;

import android.content.Context;

import com.fenmero.app.api.core.ApiBase;

/**
 * The fenmero.webview API. It registers no method yet, so every call is answered as
 * unhandled.
 */
public class WebView extends ApiBase {

    public WebView(Context context) {
        super(context);
    }

}
