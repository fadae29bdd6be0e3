package com.fenmero.app.api.simplestorage;

import android.content.Context;

import com.fenmero.app.api.core.ApiBase;

/**
 * The fenmero.simplestorage API. It registers no method yet, so every call is answered as
 * unhandled.
 */
public class SimpleStorage extends ApiBase {

    public SimpleStorage(Context context) {
        super(context);
    }

}
