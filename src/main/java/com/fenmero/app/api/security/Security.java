package com.fenmero.app.api.security;

import android.content.Context;

import com.fenmero.app.api.core.ApiBase;

/**
 * The fenmero.security API. It registers no method yet, so every call is answered as
 * unhandled.
 */
public class Security extends ApiBase {

    public Security(Context context) {
        super(context);
    }

}
