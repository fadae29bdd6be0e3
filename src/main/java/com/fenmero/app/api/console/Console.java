package com.fenmero.app.api.console;

import android.content.Context;

import com.fenmero.app.api.core.ApiBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The fenmero.console API, and the process-wide store of the pages' console lines, kept per
 * contents id for ConsoleLogActivity.
 */
public class Console extends ApiBase {

    private static final String TAG = "Fenmero_" + Console.class.getSimpleName();

    private static final Map<String, List<String>> logsByContentsId = new HashMap<>();

    public Console(Context context) {
        super(context);
    }

    public static synchronized void addLog(String contentsId, String line) {
        getLogs(contentsId).add(line);
    }

    /**
     * The live list of the contents' lines; clearing it clears the store.
     */
    static synchronized List<String> getLogs(String contentsId) {
        List<String> logs = logsByContentsId.get(contentsId);
        if (logs == null) {
            logs = new ArrayList<>();
            logsByContentsId.put(contentsId, logs);
        }
        return logs;
    }

}
