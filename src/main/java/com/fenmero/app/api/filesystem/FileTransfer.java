package com.fenmero.app.api.filesystem;

import android.content.Context;

import com.fenmero.app.api.core.ApiBase;

/**
 * The fenmero.filesystem.filetransfer API. It registers no method yet, so every call is answered as
 * unhandled.
 */
public class FileTransfer extends ApiBase {

    public FileTransfer(Context context) {
        super(context);
    }

}
