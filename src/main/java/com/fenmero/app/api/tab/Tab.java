package com.fenmero.app.api.tab;

import android.content.Context;

import com.fenmero.app.api.core.ApiBase;

/**
 * The fenmero.tab API. It registers no method yet, so every call is answered as
 * unhandled.
 */
public class Tab extends ApiBase {

    public Tab(Context context) {
        super(context);
    }

}
