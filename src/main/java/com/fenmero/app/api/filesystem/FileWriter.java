package com.fenmero.app.api.filesystem;

import android.content.Context;

import com.fenmero.app.api.core.ApiBase;

/**
 * The fenmero.filesystem.filewriter API. It registers no method yet, so every call is answered as
 * unhandled.
 */
public class FileWriter extends ApiBase {

    public FileWriter(Context context) {
        super(context);
    }

}
