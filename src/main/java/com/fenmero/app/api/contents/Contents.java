package com.fenmero.app.api.contents;

import android.content.Context;

import com.fenmero.app.api.core.ApiBase;

/**
 * The fenmero.contents API. It registers no method yet, so every call is answered as
 * unhandled.
 */
public class Contents extends ApiBase {

    public Contents(Context context) {
        super(context);
    }

}
