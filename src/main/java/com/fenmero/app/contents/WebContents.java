package com.fenmero.app.contents;

import android.content.Context;
import android.net.Uri;

import com.fenmero.app.ui.views.AppWebView;

import java.net.URI;

/**
 * One set of web pages shown in an AppWebView: its id, configuration, whitelist and base URL.
 */
public class WebContents {

    private final String contentsId;
    private final ContentsConfig config;
    private final Whitelist whitelist;
    private final String baseUrl;

    public WebContents(String contentsId, ContentsConfig config, Whitelist whitelist, String baseUrl) {
        this.contentsId = contentsId;
        this.config = config;
        this.whitelist = whitelist;
        this.baseUrl = baseUrl;
    }

    public String getContentsId() {
        return contentsId;
    }

    public ContentsConfig getConfig() {
        return config;
    }

    public Whitelist getWhitelist() {
        return whitelist;
    }

    /**
     * Resolves path against the base URL, as a link on one of the contents' pages would.
     */
    public Uri getContentsUri(Context context, AppWebView webView, String path) {
        URI uri = URI.create(baseUrl).resolve(path);
        String resolved = uri.toString();
        // resolve writes an empty authority, as in file:///android_asset/www/, without its "//".
        if (!uri.isOpaque() && uri.getAuthority() == null) {
            resolved = uri.getScheme() + "://" + resolved.substring(uri.getScheme().length() + 1);
        }
        return Uri.parse(resolved);
    }

}
