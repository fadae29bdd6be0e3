package com.fenmero.app.api.utilities;

import android.content.Context;

import com.fenmero.app.api.core.ApiBase;

/**
 * The fenmero.utilities API. It registers no method yet, so every call is answered as
 * unhandled.
 */
public class Utilities extends ApiBase {

    public Utilities(Context context) {
        super(context);
    }

}
