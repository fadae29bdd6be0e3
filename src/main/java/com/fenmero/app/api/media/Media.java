package com.fenmero.app.api.media;

import android.content.Context;

import com.fenmero.app.api.core.ApiBase;

/**
 * The fenmero.media API. It registers no method yet, so every call is answered as
 * unhandled.
 */
public class Media extends ApiBase {

    public Media(Context context) {
        super(context);
    }

}
