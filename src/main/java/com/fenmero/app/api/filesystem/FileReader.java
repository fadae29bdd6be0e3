package com.fenmero.app.api.filesystem;

import android.content.Context;

import com.fenmero.app.api.core.ApiBase;

/**
 * The fenmero.filesystem.filereader API. It registers no method yet, so every call is answered as
 * unhandled.
 */
public class FileReader extends ApiBase {

    public FileReader(Context context) {
        super(context);
    }

}
