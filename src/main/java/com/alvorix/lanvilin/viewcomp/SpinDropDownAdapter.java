/*
 * getView reuses the platform one-line row and puts the item's name in it. getFilter returns a
 * filter that ignores the typed text and offers the whole list, which keeps the drop-down behaving
 * like a picker.
 */
package com.alvorix.lanvilin.viewcomp;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * Drop-down list of SpinnItem names for an AutoCompleteTextView used as a picker: every item is
 * always offered, whatever text the field holds.
 */
public class SpinDropDownAdapter extends ArrayAdapter<SpinnItem> {

    private final List<SpinnItem> items;

    public SpinDropDownAdapter(Context context, List<SpinnItem> items) {
        super(context, android.R.layout.simple_dropdown_item_1line, items);
        // This is the same list that was handed to ArrayAdapter, so a position in getView indexes
        // the same item in both.
        this.items = items;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        // Replaces the toString text that ArrayAdapter put in the row with the item's name.
        view.setText(items.get(position).getName());
        return view;
    }

    @NonNull
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // The constraint is never read. Results are always the full list, so typing "ab"
                // still shows every item.
                results.values = items;
                results.count = items.size();
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Only redraws the rows. The adapter's data is left as it is and is not replaced
                // by the results.
                notifyDataSetChanged();
            }

            @Override
            public CharSequence convertResultToString(Object resultValue) {
                // Choosing a row writes the item's name into the field, the same text that the row
                // shows.
                return ((SpinnItem) resultValue).getName();
            }
        };
    }
}
