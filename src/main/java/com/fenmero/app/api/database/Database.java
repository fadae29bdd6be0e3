package com.fenmero.app.api.database;

import android.content.Context;

import com.fenmero.app.api.core.ApiBase;

/**
 * The fenmero.database API. It registers no method yet, so every call is answered as
 * unhandled.
 */
public class Database extends ApiBase {

    public Database(Context context) {
        super(context);
    }

}
