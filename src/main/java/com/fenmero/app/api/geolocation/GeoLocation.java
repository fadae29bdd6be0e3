package com.fenmero.app.api.geolocation;

import android.content.Context;

import com.fenmero.app.api.core.ApiBase;

/**
 * The fenmero.geolocation API. It registers no method yet, so every call is answered as
 * unhandled.
 */
public class GeoLocation extends ApiBase {

    public GeoLocation(Context context) {
        super(context);
    }

}
