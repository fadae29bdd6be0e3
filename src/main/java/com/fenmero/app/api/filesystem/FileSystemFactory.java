package com.fenmero.app.api.filesystem;

import android.content.Context;

import com.fenmero.app.api.core.ApiBase;

/**
 * The fenmero.filesystem.filesystemfactory API. It registers no method yet, so every call is answered as
 * unhandled.
 */
public class FileSystemFactory extends ApiBase {

    public FileSystemFactory(Context context) {
        super(context);
    }

}
