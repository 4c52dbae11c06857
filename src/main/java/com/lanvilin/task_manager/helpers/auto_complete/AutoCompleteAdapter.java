/*
 * Backs the drop-down of an auto-complete field with rows taken from an AutoCompleteLoader. The
 * Filter returned by getFilter searches on the filtering thread and copies the loader's list.
 * publishResults then swaps that copy into items and tells the drop-down to redraw. getCount,
 * getItem, getItemId and getView all read items, so the drop-down shows exactly what the last
 * published search found.
 */
package com.lanvilin.task_manager.helpers.auto_complete;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Drop-down of an auto-complete field over an AutoCompleteLoader: each typed text runs the
 * loader's search, and the rows show the names it found.
 */
public class AutoCompleteAdapter extends BaseAdapter implements Filterable {
    private final AutoCompleteLoader loader;
    private final Context context;
    /**
     * This list is only ever replaced whole, never changed in place. It starts empty, so no rows
     * show before the first search is published.
     */
    private List<AutoCompleteData> items = new ArrayList<>();

    public AutoCompleteAdapter(AutoCompleteLoader loader, Context context) {
        this.loader = loader;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public AutoCompleteData getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the data's own id, not the row's position.
        return items.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as it is. The cast to TextView holds because the platform's
        // simple_dropdown_item_1line layout has a text view as its root.
        View view = convertView != null ? convertView : LayoutInflater.from(context)
                .inflate(android.R.layout.simple_dropdown_item_1line, parent, false);
        ((TextView) view).setText(getItem(position).getName());
        return view;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // A null constraint leaves results.values null. publishResults then keeps the old
                // items and only invalidates the list.
                if (constraint != null) {
                    // The loader keeps one result list, so a copy goes to the UI thread.
                    List<AutoCompleteData> found;
                    // Locking on the loader stops another filtering run from searching between
                    // this search and the copy taken from it.
                    synchronized (loader) {
                        loader.search(constraint.toString());
                        found = new ArrayList<>(loader.getSearchCompleteDataList());
                    }
                    results.values = found;
                    results.count = found.size();
                }
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // An empty search result and a null one differ here: an empty list replaces items
                // and shows no rows, while null values keep the old items.
                if (results != null && results.values != null) {
                    items = (List<AutoCompleteData>) results.values;
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }

            @Override
            public CharSequence convertResultToString(Object resultValue) {
                return ((AutoCompleteData) resultValue).getName();
            }
        };
    }
}
