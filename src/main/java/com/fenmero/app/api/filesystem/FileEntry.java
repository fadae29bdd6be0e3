package com.fenmero.app.api.filesystem;

import android.content.Context;

import com.fenmero.app.api.core.ApiBase;

/**
 * The fenmero.filesystem.fileentry API. It registers no method yet, so every call is answered as
 * unhandled.
 */
public class FileEntry extends ApiBase {

    public FileEntry(Context context) {
        super(context);
    }

}
