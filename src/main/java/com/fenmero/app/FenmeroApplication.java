/*
 * Registers, when the process starts, a receiver for network connectivity changes, and gives the
 * notification code its small icon, large icon and app name resource ids through
 * IFenmeroApplication.
 */
package com.fenmero.app;

import android.app.Application;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.fenmero.app.receivers.ConnectivityChangeReceiver;

/**
 * The application class named in the manifest.
 */
public class FenmeroApplication extends Application implements IFenmeroApplication {

    private static final String TAG = "Fenmero_" + FenmeroApplication.class.getSimpleName();

    @Override
    public void onCreate() {
        super.onCreate();
        // From Android 7.0, CONNECTIVITY_CHANGE reaches only receivers registered in code.
        registerReceiver(new ConnectivityChangeReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public int getSmallIconId() {
        return R.drawable.fenmero_notification_small_icon;
    }

    @Override
    public int getLargeIconId() {
        // Resource ids are positive, so the interface's no-notification case for a non-positive
        // large icon id never arises here.
        return R.drawable.fenmero_notification_large_icon;
    }

    @Override
    public int getAppNameResId() {
        return R.string.app_name;
    }

}
