package com.fenmero.app.api.connection;

import android.content.Context;

import com.fenmero.app.api.core.ApiBase;

/**
 * The fenmero.connection API. It registers no method yet, so every call is answered as
 * unhandled.
 */
public class Connection extends ApiBase {

    public Connection(Context context) {
        super(context);
    }

}
