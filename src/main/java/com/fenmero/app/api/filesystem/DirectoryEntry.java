package com.fenmero.app.api.filesystem;

import android.content.Context;

import com.fenmero.app.api.core.ApiBase;

/**
 * The fenmero.filesystem.directoryentry API. It registers no method yet, so every call is answered as
 * unhandled.
 */
public class DirectoryEntry extends ApiBase {

    public DirectoryEntry(Context context) {
        super(context);
    }

}
