package com.fenmero.app.api.accelerometer;

import android.content.Context;

import com.fenmero.app.api.core.ApiBase;

/**
 * The fenmero.accelerometer API. It registers no method yet, so every call is answered as
 * unhandled.
 */
public class Accelerometer extends ApiBase {

    public Accelerometer(Context context) {
        super(context);
    }

}
