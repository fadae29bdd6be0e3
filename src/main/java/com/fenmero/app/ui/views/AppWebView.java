package com.fenmero.app.ui.views;

import android.content.Context;
import android.webkit.WebView;

import com.fenmero.app.contents.WebContents;

/**
 * A web view that knows the web contents it shows.
 */
public class AppWebView extends WebView {

    private WebContents webContents;

    public AppWebView(Context context) {
        super(context);
    }

    public WebContents getWebContents() {
        return webContents;
    }

    public void setWebContents(WebContents webContents) {
        this.webContents = webContents;
    }

}
