package com.fenmero.app.api.http;

import android.content.Context;

import com.fenmero.app.api.core.ApiBase;

/**
 * The fenmero.http API. It registers no method yet, so every call is answered as
 * unhandled.
 */
public class Http extends ApiBase {

    public Http(Context context) {
        super(context);
    }

}
