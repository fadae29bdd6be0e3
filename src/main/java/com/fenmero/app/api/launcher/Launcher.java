package com.fenmero.app.api.launcher;

import android.content.Context;

import com.fenmero.app.api.core.ApiBase;

/**
 * The fenmero.launcher API. It registers no method yet, so every call is answered as
 * unhandled.
 */
public class Launcher extends ApiBase {

    public Launcher(Context context) {
        super(context);
    }

}
