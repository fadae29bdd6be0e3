package com.fenmero.app.api.gamesound;

import android.content.Context;

import com.fenmero.app.api.core.ApiBase;

/**
 * The fenmero.gamesound API. It registers no method yet, so every call is answered as
 * unhandled.
 */
public class GameSound extends ApiBase {

    public GameSound(Context context) {
        super(context);
    }

}
