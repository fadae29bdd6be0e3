/*
 * Exposes database calls to the API layer: the constructor registers the "open" and
 * "closeAllDatabases" handlers, and both delegate to the DatabaseManager singleton. It also
 * listens for local "DATABASE_CLOSED" broadcasts, which DatabaseManager sends, and relays each one
 * as an "onDatabaseClosed" event that carries the closed instance id. Handlers report success
 * through sendCallback or sendCancel, and report failure through sendMessage with code -1 and the
 * exception message.
 */
package com.fenmero.app.api.database;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenmero.app.api.core.ApiBase;

import java.util.HashMap;

import org.json.JSONObject;

public class DatabaseFactory extends ApiBase {
    private static final String logTag = "Fenmero_" + DatabaseFactory.class.getSimpleName();
    private BroadcastReceiver databaseClosedReceiver;

    public DatabaseFactory(Context context) {
        super(context);

        this.databaseClosedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                HashMap<String, Object> eventParam = new HashMap<>();
                eventParam.put("instanceId", intent.getStringExtra("instanceId"));
                sendEvent("onDatabaseClosed", eventParam);
            }
        };

        registerMethod("open", (callbackId, params) -> openDatabase(callbackId, params));
        registerMethod("closeAllDatabases", (callbackId, params) -> closeAllDatabases(callbackId, params));

        IntentFilter filter = new IntentFilter();
        filter.addAction("DATABASE_CLOSED");
        // Registered on the LocalBroadcastManager, so only broadcasts sent through that manager in
        // this process, such as DatabaseManager.broadcastDatabaseClosed, reach the receiver.
        LocalBroadcastManager.getInstance(context).registerReceiver(this.databaseClosedReceiver, filter);
    }

    /**
     * Success answers with sendCancel and carries no payload; failure answers with code -1.
     * Closing also triggers one "onDatabaseClosed" event per registered instance id, through the
     * receiver above.
     */
    private boolean closeAllDatabases(String callbackId, JSONObject params) {
        boolean success = true;
        String error = "";

        try {
            DatabaseManager manager = DatabaseManager.getInstance();
            manager.closeAll(context);
        } catch (Exception e) {
            success = false;
            // getMessage may return null, so the reported message can be null.
            error = e.getMessage();
        }

        if (success) {
            sendCancel(callbackId);
        } else {
            HashMap<String, Object> retMessage = new HashMap<>();
            retMessage.put("code", -1);
            retMessage.put("message", error);
            sendMessage(callbackId, retMessage);
        }

        // Both outcomes answer the callback, and true is returned either way.
        return true;
    }

    private boolean openDatabase(String callbackId, JSONObject params) {
        boolean success = true;
        String error = "";
        // With no "name" key, name is null and is passed on unchanged.
        String name = params.optString("name", null);

        try {
            DatabaseManager manager = DatabaseManager.getInstance();
            // The manager opens each name only once, so opening a name that is already open
            // succeeds and answers with the same name.
            manager.openDatabase(context, name);
        } catch (Exception e) {
            success = false;
            error = e.getMessage();
        }

        HashMap<String, Object> retMessage = new HashMap<>();
        if (success) {
            retMessage.put("name", name);
            sendCallback(callbackId, retMessage);
        } else {
            retMessage.put("code", -1);
            retMessage.put("message", error);
            sendMessage(callbackId, retMessage);
        }

        return true;
    }
}
