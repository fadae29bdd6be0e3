package com.fenmero.app.api.camera;

import android.content.Context;

import com.fenmero.app.api.core.ApiBase;

/**
 * The fenmero.camera API. It registers no method yet, so every call is answered as
 * unhandled.
 */
public class Camera extends ApiBase {

    public Camera(Context context) {
        super(context);
    }

}
