package com.fenmero.app.api.device;

import android.content.Context;

import com.fenmero.app.api.core.ApiBase;

/**
 * The fenmero.device API. It registers no method yet, so every call is answered as
 * unhandled.
 */
public class Device extends ApiBase {

    public Device(Context context) {
        super(context);
    }

}
