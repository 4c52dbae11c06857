/*
 * Shows a list of DialogListItem as multiple-choice rows. It overrides count, item and id to read
 * the given list directly, since the ArrayAdapter parent is given no items. Each row is a
 * CheckedTextView with the name, or "name - desc" when there is a description, and it is checked
 * according to the item's select flag.
 */
package com.alvorix.lanvilin.viewcomp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import java.util.List;

public class DialogListAdapter extends ArrayAdapter<DialogListItem> {

    private List<DialogListItem> items;
    private LayoutInflater inflater;

    public DialogListAdapter(Context context, List<DialogListItem> list) {
        super(context, 0);
        this.items = list;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list shows as empty.
        return items != null ? items.size() : 0;
    }

    @Override
    public DialogListItem getItem(int id) {
        // A non-null list throws when the position is out of range.
        return items != null ? items.get(id) : null;
    }

    @Override
    public long getItemId(int id) {
        DialogListItem item = getItem(id);
        // -1 only when there is no item, which happens when the list is null.
        return item != null ? item.getId() : -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;

        if (v == null || v.getTag() == null) {
            v = inflater.inflate(android.R.layout.simple_list_item_multiple_choice, null);
        }

        DialogListItem item = getItem(position);
        // The cast holds because the platform multiple-choice row layout has a CheckedTextView as
        // its root.
        if (item != null) {
            ((CheckedTextView) v).setText(item.getDesc() == null ? item.getName() : String.format("%s - %s",
                    item.getName(), item.getDesc()));
            ((CheckedTextView) v).setChecked(item.isSelect());
        }

        return v;
    }

}
