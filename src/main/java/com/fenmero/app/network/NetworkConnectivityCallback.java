package com.fenmero.app.network;

/**
 * Hears whether the device is connected each time connectivity changes.
 */
public interface NetworkConnectivityCallback {
    void onConnectivityChanged(boolean connected);
}
