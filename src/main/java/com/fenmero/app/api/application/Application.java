package com.fenmero.app.api.application;

import android.content.Context;

import com.fenmero.app.api.core.ApiBase;

/**
 * The fenmero.application API. It registers no method yet, so every call is answered as
 * unhandled.
 */
public class Application extends ApiBase {

    public Application(Context context) {
        super(context);
    }

    /**
     * The initializer that ApiClass registers; it runs once per process before the first object.
     * This API has no process-wide state to set up.
     */
    public static void initialize(Context context) {
    }

}
