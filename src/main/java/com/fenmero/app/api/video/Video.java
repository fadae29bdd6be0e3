package com.fenmero.app.api.video;

import android.content.Context;

import com.fenmero.app.api.core.ApiBase;

/**
 * The fenmero.video API. It registers no method yet, so every call is answered as
 * unhandled.
 */
public class Video extends ApiBase {

    public Video(Context context) {
        super(context);
    }

}
