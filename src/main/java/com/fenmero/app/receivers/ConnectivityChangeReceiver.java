package com.fenmero.app.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * FenmeroApplication's receiver of the system's connectivity changes; it passes each on as a local
 * broadcast with CONNECTIVITY_ACTION.
 */
public class ConnectivityChangeReceiver extends BroadcastReceiver {

    public static final String CONNECTIVITY_ACTION = ConnectivityChangeReceiver.class.getName() + ".CONNECTIVITY_CHANGE";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(CONNECTIVITY_ACTION));
        }
    }

}
