/*
 * A spinner adapter that offers every FieldCardStatus constant in declaration order. Each label
 * comes from translating the constant's name. The closed spinner shows white text, while dropdown
 * rows keep the layout's text colour. Every position reports item id 0.
 */
package com.lanvilin.task_manager.fields;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.enums.FieldCardStatus;

@Deprecated
public class FieldCardStatusAdapter extends BaseAdapter {
    private LayoutInflater mInflater;

    public FieldCardStatusAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The item count equals the number of FieldCardStatus constants.
        return FieldCardStatus.values().length;
    }

    @Override
    public FieldCardStatus getItem(int position) {
        // position must lie between 0 and the constant count minus 1, otherwise the array access
        // throws.
        return FieldCardStatus.values()[position];
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolderRow holder;
        View v = convertView;

        // A recycled view is reused only if it carries a holder tag; an untagged view is inflated
        // fresh.
        if (v == null || v.getTag() == null) {
            holder = new ViewHolderRow();
            v = mInflater.inflate(R.layout.spinner_single_line, parent, false);
            holder.tvName = (TextView) v.findViewById(R.id.spinner_single_text);
            holder.tvName.setTextColor(Color.WHITE);
            v.setTag(holder);
        } else {
            holder = (ViewHolderRow) v.getTag();
        }
        FieldCardStatus currentFieldCardStatus = getItem(position);
        // The label is looked up by the enum constant's name, so renaming a constant changes the
        // lookup key.
        holder.tvName.setText(LocalizationUtilKt.translate(currentFieldCardStatus.name()));
        return v;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        ViewHolderRow holder;
        View v = convertView;

        // Builds the same row as getView but does not set a text colour.
        if (v == null || v.getTag() == null) {
            holder = new ViewHolderRow();
            v = mInflater.inflate(R.layout.spinner_single_line, parent, false);
            holder.tvName = (TextView) v.findViewById(R.id.spinner_single_text);
            v.setTag(holder);
        } else {
            holder = (ViewHolderRow) v.getTag();
        }
        FieldCardStatus currentFieldCardStatus = getItem(position);
        holder.tvName.setText(LocalizationUtilKt.translate(currentFieldCardStatus.name()));
        return v;
    }

    public class ViewHolderRow  {
        private TextView tvName;
    }
}
