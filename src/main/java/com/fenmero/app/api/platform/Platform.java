package com.fenmero.app.api.platform;

import android.content.Context;

import com.fenmero.app.api.core.ApiBase;

/**
 * The fenmero.platform API. It registers no method yet, so every call is answered as
 * unhandled.
 */
public class Platform extends ApiBase {

    public Platform(Context context) {
        super(context);
    }

}
