/*
 * Process-wide registry of open SQLite connections keyed by database name, plus a map from
 * instance ids to those names, so several instance ids can share one connection. openDatabase
 * opens a name once through DatabaseHelper, registerDatabase links an id to a name separately, and
 * getDatabase resolves an id to its name and then to the connection. Closing one id or all of them
 * closes the connections and sends a local "DATABASE_CLOSED" broadcast for each affected instance
 * id, which DatabaseFactory turns into events.
 */
package com.fenmero.app.api.database;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class DatabaseManager {
    private static final String logTag = "Fenmero_" + DatabaseManager.class.getSimpleName();
    private HashMap<String, String> databaseNamesByInstanceId;
    private HashMap<String, SQLiteDatabase> databasesByName;

    private DatabaseManager() {
        this.databaseNamesByInstanceId = new HashMap<>();
        this.databasesByName = new HashMap<>();
    }

    /**
     * The instance is built when InstanceHolder is first loaded on the first call, and JVM class
     * initialization makes that happen once.
     */
    public static DatabaseManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Copies the ids into a fresh list, so the result stays usable after the map is cleared or
     * changed.
     */
    private List<String> listInstanceIds() {
        List<String> instanceIds = new LinkedList<>();

        for (String instanceId : databaseNamesByInstanceId.keySet()) {
            instanceIds.add(instanceId);
        }

        return instanceIds;
    }

    private void broadcastDatabaseClosed(Context context, String instanceId) {
        Intent intent = new Intent("DATABASE_CLOSED");
        intent.putExtra("instanceId", instanceId);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Returns null for an unregistered id, and also for an id whose name is no longer open, for
     * example after another id sharing the name was closed.
     */
    public SQLiteDatabase getDatabase(String instanceId) {
        if (databaseNamesByInstanceId.containsKey(instanceId)) {
            String databaseName = databaseNamesByInstanceId.get(instanceId);
            return databasesByName.get(databaseName);
        }

        return null;
    }

    public void closeAll(Context context) {
        // Every open connection is closed, including names that no instance id was ever registered
        // for.
        for (String name : databasesByName.keySet()) {
            SQLiteDatabase database = databasesByName.get(name);
            database.close();
        }

        // The broadcasts must run before the maps are cleared, because the ids come from
        // databaseNamesByInstanceId; only registered ids get an event.
        for (String instanceId : listInstanceIds()) {
            broadcastDatabaseClosed(context, instanceId);
        }

        databasesByName.clear();
        databaseNamesByInstanceId.clear();
    }

    /**
     * Other instance ids mapped to the same name stay registered, but getDatabase returns null for
     * them afterwards. An id with no open database is only forgotten.
     */
    public void closeDatabase(Context context, String instanceId) {
        String databaseName = databaseNamesByInstanceId.remove(instanceId);
        SQLiteDatabase database = databasesByName.remove(databaseName);
        if (database == null) {
            return;
        }
        database.close();

        // Only this instance id is announced, even when other ids shared the closed connection.
        broadcastDatabaseClosed(context, instanceId);
    }

    /**
     * Does not check that the name is open, and overwrites any earlier name for the same id.
     */
    public void registerDatabase(String instanceId, String name) {
        databaseNamesByInstanceId.put(instanceId, name);
    }

    /**
     * New connections use schema version 1; a name that is already open keeps its existing
     * connection.
     */
    public void openDatabase(Context context, String name) {
        if (!databasesByName.containsKey(name)) {
            DatabaseHelper helper = new DatabaseHelper(context, name, 1);
            SQLiteDatabase database = helper.getWritableDatabase();
            databasesByName.put(name, database);
        }
    }

    private static final class InstanceHolder {
        private static final DatabaseManager instance = new DatabaseManager();

        private InstanceHolder() {
        }
    }
}
