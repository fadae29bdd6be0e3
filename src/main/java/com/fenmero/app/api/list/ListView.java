package com.fenmero.app.api.list;

import android.content.Context;

import com.fenmero.app.api.core.ApiBase;

/**
 * The fenmero.list API. It registers no method yet, so every call is answered as
 * unhandled.
 */
public class ListView extends ApiBase {

    public ListView(Context context) {
        super(context);
    }

}
