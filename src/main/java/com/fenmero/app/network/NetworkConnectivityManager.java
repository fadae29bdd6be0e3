package com.fenmero.app.network;

import android.content.Context;

/**
 * Process-wide singleton, created on the first getInstance call through the holder class: the
 * entry to the one connectivity observer.
 */
public final class NetworkConnectivityManager {

    public enum ConnectionType {
        NONE,
        CELL,
        WIFI,
        UNKNOWN
    }

    private final NetworkConnectivityObserver observer = new ConnectivityChangeObserver();

    // Singleton
    private static final class InstanceHolder {
        private static final NetworkConnectivityManager INSTANCE = new NetworkConnectivityManager();
    }
    public static NetworkConnectivityManager getInstance() {
        return InstanceHolder.INSTANCE;
    }
    private NetworkConnectivityManager(){}

    /**
     * UNKNOWN while nothing is observing.
     */
    public ConnectionType getConnectionType() {
        return observer.getConnectionType();
    }

    public void startObserving(Context context, NetworkConnectivityCallback callback) {
        observer.startObserving(context, callback);
    }

    public void stopObserving(Context context, NetworkConnectivityCallback callback) {
        observer.stopObserving(context, callback);
    }

}
