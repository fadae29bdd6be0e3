package com.fenmero.app.api.globalization;

import android.content.Context;

import com.fenmero.app.api.core.ApiBase;

/**
 * The fenmero.globalization API. It registers no method yet, so every call is answered as
 * unhandled.
 */
public class Globalization extends ApiBase {

    public Globalization(Context context) {
        super(context);
    }

}
