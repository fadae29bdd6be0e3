package com.fenmero.app.api.splashscreen;

import android.content.Context;

import com.fenmero.app.api.core.ApiBase;

/**
 * The fenmero.splashscreen API. It registers no method yet, so every call is answered as
 * unhandled.
 */
public class SplashScreen extends ApiBase {

    public SplashScreen(Context context) {
        super(context);
    }

}
