/*
 * Lists one contents id's console lines from the very list Console stores, not a copy, so later
 * lines appear whenever the view rebinds.
 */
package com.fenmero.app.api.console;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Shows the console lines of one contents id, a row each.
 */
public class ConsoleLogRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<String> logs;

    public ConsoleLogRecyclerViewAdapter(String contentsId) {
        this.logs = Console.getLogs(contentsId);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The platform layout's root is a TextView, which onBindViewHolder casts itemView to;
        // ViewHolder is abstract, hence the empty subclass.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_1, parent, false)) {};
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(logs.get(position));
    }

    @Override
    public int getItemCount() {
        return logs.size();
    }

    public void clear() {
        // This also empties Console's stored lines for the id.
        logs.clear();
        notifyDataSetChanged();
    }

}
