package com.fenmero.app.api.media;

import android.content.Context;

import com.fenmero.app.api.core.ApiBase;

/**
 * The fenmero.media.mediaplayer API. It registers no method yet, so every call is answered as
 * unhandled.
 */
public class MediaPlayer extends ApiBase {

    public MediaPlayer(Context context) {
        super(context);
    }

}
