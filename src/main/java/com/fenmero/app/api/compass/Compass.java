package com.fenmero.app.api.compass;

import android.content.Context;

import com.fenmero.app.api.core.ApiBase;

/**
 * The fenmero.compass API. It registers no method yet, so every call is answered as
 * unhandled.
 */
public class Compass extends ApiBase {

    public Compass(Context context) {
        super(context);
    }

}
