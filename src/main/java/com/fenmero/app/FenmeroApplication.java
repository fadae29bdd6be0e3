package com.fenmero.app;

import android.app.Application;

/**
 * The application class named in the manifest.
 */
public class FenmeroApplication extends Application implements IFenmeroApplication {

    private static final String TAG = "Fenmero_" + FenmeroApplication.class.getSimpleName();

    @Override
    public int getSmallIconId() {
        return R.drawable.fenmero_notification_small_icon;
    }

    @Override
    public int getLargeIconId() {
        return R.drawable.fenmero_notification_large_icon;
    }

    @Override
    public int getAppNameResId() {
        return R.string.app_name;
    }

}
