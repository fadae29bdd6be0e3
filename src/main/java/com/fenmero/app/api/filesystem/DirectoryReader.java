package com.fenmero.app.api.filesystem;

import android.content.Context;

import com.fenmero.app.api.core.ApiBase;

/**
 * The fenmero.filesystem.directoryreader API. It registers no method yet, so every call is answered as
 * unhandled.
 */
public class DirectoryReader extends ApiBase {

    public DirectoryReader(Context context) {
        super(context);
    }

}
