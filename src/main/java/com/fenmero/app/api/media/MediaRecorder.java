package com.fenmero.app.api.media;

import android.content.Context;

import com.fenmero.app.api.core.ApiBase;

/**
 * The fenmero.media.mediarecorder API. It registers no method yet, so every call is answered as
 * unhandled.
 */
public class MediaRecorder extends ApiBase {

    public MediaRecorder(Context context) {
        super(context);
    }

}
