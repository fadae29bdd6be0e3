/*
 * Tracks network connectivity for NetworkConnectivityObserver callbacks by listening on the local
 * broadcast bus for ConnectivityChangeReceiver's action. startObserving fetches the system
 * ConnectivityManager and registers one shared receiver when addCallback returns 1. stopObserving
 * unregisters that receiver and drops the manager when removeCallback returns 0. Each matching
 * broadcast re-reads the active network and passes a connected flag to notifyConnectivityChanged.
 * getConnectionType maps the active network's type to CELL, WIFI, NONE or UNKNOWN each time it is
 * called.
 */
package com.fenmero.app.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenmero.app.receivers.ConnectivityChangeReceiver;

/**
 * Implementation of NetworkConnectivityObserver that monitors ConnectivityChangeReceiver's broadcasts.
 */
final class ConnectivityChangeObserver extends NetworkConnectivityObserver {

    private static final String logTag = "Fenmero_" + ConnectivityChangeObserver.class.getSimpleName();

    private ConnectivityManager connectivityManager;

    /**
     * One receiver instance is shared by all callbacks, so the register and unregister calls below
     * must stay paired on this same object.
     */
    private final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ConnectivityChangeReceiver.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                checkConnection();
            }
        }
    };

    private void checkConnection() {
        if (null == connectivityManager) {
            return;
        }

        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // A network that is still connecting counts as connected here, while getConnectionType
        // reports NONE for the same network because it checks isConnected.
        notifyConnectivityChanged(null != activeNetwork && activeNetwork.isConnectedOrConnecting());
    }

    @Override
    NetworkConnectivityManager.ConnectionType getConnectionType() {
        if (null != connectivityManager) {
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (null == activeNetworkInfo) {
                return NetworkConnectivityManager.ConnectionType.NONE;
            } else if (activeNetworkInfo.isConnected()) {
                // Ethernet is grouped with WIFI and every mobile variant with CELL, so callers see
                // only these coarse buckets; any other type, such as Bluetooth, gives UNKNOWN.
                switch (activeNetworkInfo.getType()) {
                    case ConnectivityManager.TYPE_MOBILE:
                    case ConnectivityManager.TYPE_WIMAX:
                    case ConnectivityManager.TYPE_MOBILE_DUN:
                    case ConnectivityManager.TYPE_MOBILE_MMS:
                    case ConnectivityManager.TYPE_MOBILE_SUPL:
                    case ConnectivityManager.TYPE_MOBILE_HIPRI:
                        return NetworkConnectivityManager.ConnectionType.CELL;
                    case ConnectivityManager.TYPE_WIFI:
                    case ConnectivityManager.TYPE_ETHERNET:
                        return NetworkConnectivityManager.ConnectionType.WIFI;
                    default:
                        return NetworkConnectivityManager.ConnectionType.UNKNOWN;
                }
            } else {
                return NetworkConnectivityManager.ConnectionType.NONE;
            }
        } else {
            // This is reached before startObserving or after the last stopObserving, because both
            // leave the manager null.
            return NetworkConnectivityManager.ConnectionType.UNKNOWN;
        }
    }

    @Override
    void startObserving(Context context, NetworkConnectivityCallback callback) {
        // The manager is fetched again on every call, including calls that add a second callback,
        // so it is set even when the receiver is already registered.
        connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (null == connectivityManager) {
            return;
        }

        // register the receiver only for the first callback
        if (1 == addCallback(callback)) {
            LocalBroadcastManager.getInstance(context).registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityChangeReceiver.CONNECTIVITY_ACTION));
        }
    }

    @Override
    void stopObserving(Context context, NetworkConnectivityCallback callback) {
        // unregister once the last callback is gone
        if (0 == removeCallback(callback)) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(connectivityReceiver);
            // Clearing the manager makes checkConnection return without notifying and makes
            // getConnectionType answer UNKNOWN until observing starts again.
            connectivityManager = null;
        }
    }

}
