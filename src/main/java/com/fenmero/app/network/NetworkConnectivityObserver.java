/*
 * Holds the callback list shared by concrete observers, which decide how to watch and call
 * notifyConnectivityChanged to pass each change to every registered callback in registration
 * order.
 */
package com.fenmero.app.network;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Watches connectivity for its registered callbacks.
 */
abstract class NetworkConnectivityObserver {

    /**
     * A copy-on-write list lets notifyConnectivityChanged loop over a snapshot, so a callback may
     * add or remove callbacks during a notification without a ConcurrentModificationException.
     */
    private final List<NetworkConnectivityCallback> callbacks = new CopyOnWriteArrayList<>();

    abstract NetworkConnectivityManager.ConnectionType getConnectionType();

    abstract void startObserving(Context context, NetworkConnectivityCallback callback);

    abstract void stopObserving(Context context, NetworkConnectivityCallback callback);

    /**
     * Returns how many callbacks are registered after adding this one.
     */
    int addCallback(NetworkConnectivityCallback callback) {
        callbacks.add(callback);
        return callbacks.size();
    }

    /**
     * Returns how many callbacks remain registered.
     */
    int removeCallback(NetworkConnectivityCallback callback) {
        callbacks.remove(callback);
        return callbacks.size();
    }

    void notifyConnectivityChanged(boolean connected) {
        for (NetworkConnectivityCallback callback : callbacks) {
            callback.onConnectivityChanged(connected);
        }
    }

}
