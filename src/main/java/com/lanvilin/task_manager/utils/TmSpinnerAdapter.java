/*
 * Spinner adapter over its own list of items rather than the list ArrayAdapter keeps. The closed
 * spinner always uses a fixed row with a colored rounded background, while the drop-down uses the
 * caller's layout, text view id and optional image view id. Both views reuse a ViewHolder stored
 * in the row's tag. The getPosition overloads map an item id, or an id and sub-id pair, back to a
 * list index.
 */
package com.lanvilin.task_manager.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.core.LOG;
import com.alvorix.lanvilin.helper.RoundedLayout;
import com.alvorix.lanvilin.viewcomp.SpinnItem;

import java.util.ArrayList;

public class TmSpinnerAdapter extends ArrayAdapter<SpinnItem> {

    private LayoutInflater mInflater;
    /**
     * The list is kept by reference, so later changes to it show up after the spinner is redrawn.
     */
    private ArrayList<SpinnItem> data;
    private int textLayoutId;
    private int textViewNameId;
    /**
     * -1 means the drop-down rows have no image.
     */
    private int ivViewId;

    private Context context;
    private String LOGTAG;

    public TmSpinnerAdapter(Context context, int textViewResourceId) {
        // This constructor leaves the inflater and the item list unset, so getCount reports 0.
        super(context, textViewResourceId);

    }

    public TmSpinnerAdapter(Context context, int resLayoutId, int textViewNameResId, ArrayList<SpinnItem> data) {
        super(context, resLayoutId);
        mInflater = LayoutInflater.from(context);
        this.data = data;
        this.textLayoutId = resLayoutId;
        this.textViewNameId = textViewNameResId;
        this.ivViewId = -1;
        this.context = context;
        LOGTAG = this.getClass().getSimpleName();
    }

    public TmSpinnerAdapter(Context context, int resLayoutId, int textViewNameResId, int imageViewNameResId, ArrayList<SpinnItem> data) {
        super(context, resLayoutId);
        mInflater = LayoutInflater.from(context);
        this.data = data;
        this.textLayoutId = resLayoutId;
        this.textViewNameId = textViewNameResId;
        this.ivViewId = imageViewNameResId;
        LOGTAG = this.getClass().getSimpleName();
    }

    @Override
    public int getCount() {
        return data != null ? data.size() : 0;
    }

    @Override
    public SpinnItem getItem(int position) {
        try {
            // Any exception, such as an index out of range, is logged and turned into null instead
            // of being thrown.
            return data != null ? data.get(position) : null;
        } catch (Exception e) {
            LOG.e(LOGTAG, "error get item", e);
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return data != null ? getItem(position).getId() : -1;
    }

    static class ViewHolder {
        TextView name;
        ImageView image;
        RoundedLayout roundedLayout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        View v = convertView;
        // A recycled view with no tag is inflated again, so a holder is always present.
        if (v == null || v.getTag() == null) {
            holder = new ViewHolder();
            v = mInflater.inflate(R.layout.spinner_row, parent, false);
            holder.name = (TextView) v.findViewById(R.id.tv_type_name);
            holder.image = (ImageView) v.findViewById(R.id.iv_type_icon);
            holder.roundedLayout =  (RoundedLayout) v.findViewById(R.id.rl_holder);
            v.setTag(holder);

        } else {
            holder = (ViewHolder) v.getTag();
        }
        SpinnItem sItem = getItem(position);
        if (sItem != null) {
            holder.name.setText(sItem.getName());

            // The color depends on the drawable id: the tractor icon gets orange and every other
            // icon gets brown.
            if (sItem.getObject() != null && sItem.getObject() instanceof Integer) {
                int resId = (Integer) sItem.getObject();
                if(resId == R.drawable.ic_tractor) {
                    holder.roundedLayout.setColor(v.getResources().getColor(R.color.tm_orange));
                }else{
                    holder.roundedLayout.setColor(v.getResources().getColor(R.color.tm_brown));
                }
                holder.image.setImageResource((Integer) sItem.getObject());
            }
        }

        return v;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        View v = convertView;
        if (v == null || v.getTag() == null) {
            v = mInflater.inflate(textLayoutId, parent, false);
            holder = new ViewHolder();
            holder.name = (TextView) v.findViewById(textViewNameId);
            // The image view is looked up only when an id was given, so holder.image stays null
            // without one, and the image check below avoids using it.
            if (ivViewId != -1) {
                holder.image = (ImageView) v.findViewById(ivViewId);
            }
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        SpinnItem sItem = getItem(position);
        if (sItem != null) {
            holder.name.setText(sItem.getName());
            if (ivViewId != -1 && sItem.getObject() != null && sItem.getObject() instanceof Integer)
                holder.image.setImageResource((Integer) sItem.getObject());
        }

        return v;

    }

    /**
     * Returns the index of the first item whose id matches; when nothing matches it returns 0, so
     * callers cannot tell "not found" from the first item.
     */
    public int getPosition(int id) {
        for (int i = 0; i < data.size(); i++) {
            SpinnItem item = data.get(i);
            if (item.getId() == id) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Both the id and the sub-id must match; as above, a miss returns 0.
     */
    public int getPosition(int id, int subid) {
        for (int i = 0; i < data.size(); i++) {
            SpinnItem item = data.get(i);
            if (item.getId() == id && item.getSubId() == subid) {
                return i;
            }
        }
        return 0;
    }
}
