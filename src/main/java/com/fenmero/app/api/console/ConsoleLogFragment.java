/*
 * Fragment that lists console log entries in a RecyclerView with a vertical linear layout.
 * showContents builds an adapter for one contents id, and clearLogs clears that adapter. clearLogs
 * therefore does nothing until showContents has run.
 */
package com.fenmero.app.api.console;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;


import com.fenmero.app.R;

public class ConsoleLogFragment extends Fragment {

    private static final String TAG = "Fenmero_" + ConsoleLogFragment.class.getSimpleName();

    private RecyclerView recyclerView;
    private ConsoleLogRecyclerViewAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fenmero_fragment_console_log, container, false);

        // The list is set up only when the layout root is itself a RecyclerView. Otherwise
        // recyclerView stays null and showContents ignores every call.
        if (view instanceof RecyclerView) {

            Context context = view.getContext();

            recyclerView = (RecyclerView)view;
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
        }

        return view;
    }

    public void showContents(String contentsId) {
        if (recyclerView == null) return;

        // Each call replaces any previous adapter with a new one for the given id.
        adapter = new ConsoleLogRecyclerViewAdapter(contentsId);
        recyclerView.setAdapter(adapter);
    }

    public void clearLogs() {
        if (adapter == null) return;
        adapter.clear();
    }

}
