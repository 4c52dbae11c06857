/*
 * Adapts a list of SpinnItem objects for a spinner, keeping the items in its own list rather than
 * in the ArrayAdapter storage, so getCount, getItem and addAll all work on that list. getView
 * builds the closed spinner's single text row, from a custom layout when a drop-down view id was
 * set or from the platform simple spinner item otherwise. getDropDownView inflates the layout
 * passed to the constructor, with a name view and an optional description view. Both methods cache
 * their text views in a holder kept in the view tag so recycled rows are reused, and the id
 * lookups turn a stored item id back into a list position for selection.
 */
package com.alvorix.lanvilin.viewcomp;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.core.LOG;

import java.util.ArrayList;
import java.util.Collection;

public class SpinnAdapter extends ArrayAdapter<SpinnItem> {

    /**
     * Backing list read by every accessor; null when the string array resource is missing or a
     * null list is passed, in which case getCount reports 0.
     */
    private ArrayList<SpinnItem> data;
    private LayoutInflater mInflater;
    private int textViewNameId;
    private int textViewDescId;
    private int textLayoutId;
    private String LOGTAG;
    /**
     * -1 means no custom layout, so getView falls back to the platform spinner item.
     */
    private int dropDownCustomViewId = -1;
    /**
     * 0, the default, keeps the text size from the inflated layout; any other value is applied
     * only when a closed-spinner row is first created.
     */
    private float selectedTextSize;

    public SpinnAdapter(Context context, int textLayoutId, int textViewNameId, int arrayID) {
        super(context, textLayoutId);
        mInflater = LayoutInflater.from(context);

        this.textLayoutId = textLayoutId;
        this.textViewNameId = textViewNameId;
        this.textViewDescId = -1;

        // Each string becomes an item whose id is its array index and whose description is empty,
        // e.g. the third string gets id 2.
        try {
            String[] arr = context.getResources().getStringArray(arrayID);
            data = new ArrayList<SpinnItem>();
            for (int i = 0; i < arr.length; i++) {
                SpinnItem it = new SpinnItem(i, arr[i], "");
                data.add(it);
            }

        } catch (Resources.NotFoundException e) {
            LOG.e(LOGTAG, "String Array Not Found", e);
        }
    }

    public SpinnAdapter(Context context, int textLayoutId, int textViewNameId, int textDescId, ArrayList<SpinnItem> lstData) {
        super(context, textLayoutId);
        mInflater = LayoutInflater.from(context);

        // The list is kept by reference, so items the caller adds to it later are shown after
        // notifyDataSetChanged.
        this.data = lstData;
        this.textLayoutId = textLayoutId;
        this.textViewNameId = textViewNameId;
        this.textViewDescId = textDescId;
    }

    public SpinnAdapter(Context context, int textLayoutId, int textViewNameId, ArrayList<SpinnItem> lstData) {
        super(context, textLayoutId);
        mInflater = LayoutInflater.from(context);

        this.data = lstData;
        this.textLayoutId = textLayoutId;
        this.textViewNameId = textViewNameId;
        this.textViewDescId = -1;
        LOGTAG = getClass().getSimpleName();
    }

    public void setDropDownCustomViewId(int dropDownCustomViewId) {
        this.dropDownCustomViewId = dropDownCustomViewId;
    }

    /**
     * Returns -1 when no item has the id, unlike getPosition, which returns 0.
     */
    public int indexOfUnitById(int unitFoId) {
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getId() == unitFoId) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void addAll(Collection<? extends SpinnItem> collection) {
        // Appends to the adapter's own list instead of the superclass storage, then asks attached
        // views to redraw.
        data.addAll(collection);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return (data != null) ? data.size() : 0;
    }

    @Override
    public SpinnItem getItem(int id) {
        try {
            if (data != null) {
                // Positions past the end give the last item, e.g. with 3 items position 5 yields
                // index 2; a negative position or an empty list makes get throw, which is logged
                // and gives null.
                if (id > data.size() - 1) return data.get(data.size() - 1);
                return data.get(id);
            }
        } catch (Exception ex) {
            LOG.e(LOGTAG, "error get item", ex);
        }
        return null;
    }

    @Override
    public long getItemId(int id) {
        // -1 when no item is available for the position.
        return getItem(id) != null ? getItem(id).getId() : -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        ViewHolder holder;

        // A view without a holder tag was not built here, so a new one is inflated instead of
        // reusing it.
        if (v == null || v.getTag() == null) {
            holder = new ViewHolder();
            if (dropDownCustomViewId != -1) {
                v = mInflater.inflate(dropDownCustomViewId, parent, false);
                // A custom layout must contain a TextView with the id custom_drop_down_text.
                holder.name = (TextView) v.findViewById(R.id.custom_drop_down_text);
                if (selectedTextSize != 0) {
                    holder.name.setTextSize(selectedTextSize);
                }
            } else {
                v = mInflater.inflate(android.R.layout.simple_spinner_item, parent, false);
                holder.name = (TextView) v.findViewById(android.R.id.text1);
                if (selectedTextSize != 0) {
                    holder.name.setTextSize(selectedTextSize);
                }
            }
            holder.name.setGravity(Gravity.CENTER_VERTICAL);
            v.setTag(holder);
        } else
            holder = (ViewHolder) v.getTag();

        SpinnItem it = getItem(position);
        if (it != null) {
            holder.name.setText(it.getName());
        }
        return v;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        View v;
        ViewHolder holder;

        if (convertView == null || convertView.getTag() == null) {
            v = mInflater.inflate(textLayoutId, parent, false);
            holder = new ViewHolder();

            holder.name = (TextView) v.findViewById(textViewNameId);
            // The description view is looked up only when a description id was given; otherwise
            // holder.desc stays null and is never touched below.
            if (textViewDescId != -1)
                holder.desc = (TextView) v.findViewById(textViewDescId);
            v.setTag(holder);
        } else {
            v = convertView;
            holder = (ViewHolder) v.getTag();
        }

        SpinnItem it = getItem(position);
        if (it != null) {
            holder.name.setText(it.getName());

            if (textViewDescId != -1) {
                // Visibility is set in both branches because a recycled row may still carry the
                // state of the item it showed last.
                if ((it.getDesc() != null) && !(it.getDesc().equals(""))) {
                    holder.desc.setVisibility(View.VISIBLE);
                    holder.desc.setText(it.getDesc());

                } else holder.desc.setVisibility(View.GONE);
            }
        }
        return v;
    }

    /**
     * Falls back to position 0 when the id is absent, so an unknown id selects the first entry.
     */
    public int getPosition(int id) {
        for (int i = 0; i < data.size(); i++) {
            SpinnItem si = data.get(i);
            if (si.getId() == id) return i;
        }
        return 0;
    }

    /**
     * Matches both id and subId, and also gives 0 when nothing matches.
     */
    public int getPosition(int id, int subId) {
        for (int i = 0; i < data.size(); i++) {
            SpinnItem si = data.get(i);
            if ((si.getId() == id) && (si.getSubId() == subId)) return i;
        }
        return 0;
    }

    public float getSelectedTextSize() {
        return selectedTextSize;
    }

    public void setSelectedTextSize(float selectedTextSize) {
        this.selectedTextSize = selectedTextSize;
    }

    /**
     * Holds a row's text views in its tag so recycled rows skip findViewById.
     */
    private class ViewHolder {
        TextView name, desc;
    }

}
