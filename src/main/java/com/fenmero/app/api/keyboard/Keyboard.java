package com.fenmero.app.api.keyboard;

import android.content.Context;

import com.fenmero.app.api.core.ApiBase;

/**
 * The fenmero.keyboard API. It registers no method yet, so every call is answered as
 * unhandled.
 */
public class Keyboard extends ApiBase {

    public Keyboard(Context context) {
        super(context);
    }

}
