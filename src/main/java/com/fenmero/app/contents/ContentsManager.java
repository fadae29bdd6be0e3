/*
 * Gives each contents id its own folder under the app's files folder, through a process-wide
 * singleton that the holder class creates on the first getInstance call.
 */
package com.fenmero.app.contents;

import android.content.Context;

import java.io.File;

public final class ContentsManager {

    private static final String TAG = "Fenmero_" + ContentsManager.class.getSimpleName();

    // Singleton
    private static final class InstanceHolder {
        private static final ContentsManager INSTANCE = new ContentsManager();
    }
    public static ContentsManager getInstance() {
        return InstanceHolder.INSTANCE;
    }
    private ContentsManager(){}

    /**
     * A folder per contents id under the app's files folder.
     */
    public File getContentsDir(Context context, String contentsId) {
        // Only builds the path and creates nothing on disk, so callers make the folder when they
        // need it.
        return new File(context.getFilesDir(), contentsId);
    }

}
