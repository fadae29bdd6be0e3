package com.fenmero.app.api.capture;

import android.content.Context;

import com.fenmero.app.api.core.ApiBase;

/**
 * The fenmero.capture API. It registers no method yet, so every call is answered as
 * unhandled.
 */
public class Capture extends ApiBase {

    public Capture(Context context) {
        super(context);
    }

}
