package com.fenmero.app.api.bluetooth;

import android.content.Context;

import com.fenmero.app.api.core.ApiBase;

/**
 * The fenmero.bluetooth API. It registers no method yet, so every call is answered as
 * unhandled.
 */
public class Bluetooth extends ApiBase {

    public Bluetooth(Context context) {
        super(context);
    }

}
