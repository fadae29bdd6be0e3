package com.fenmero.app.api.wifi;

import android.content.Context;

import com.fenmero.app.api.core.ApiBase;

/**
 * The fenmero.wifi API. It registers no method yet, so every call is answered as
 * unhandled.
 */
public class WiFi extends ApiBase {

    public WiFi(Context context) {
        super(context);
    }

}
