package com.fenmero.app.api.filesystem;

import android.content.Context;

import com.fenmero.app.api.core.ApiBase;

/**
 * The fenmero.filesystem API. It registers no method yet, so every call is answered as
 * unhandled.
 */
public class FileSystem extends ApiBase {

    public FileSystem(Context context) {
        super(context);
    }

}
