/*
 * Fills POI rows into the shared field_row layout, reusing each row's views through an
 * ExpandableRowHolder kept in the view tag; rows and their grouping come from the PoiLoader handed
 * to the base adapter.
 */
package com.lanvilin.task_manager.poi;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.lanvilin.task_manager.helpers.ExpandableRowHolder;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.db.entity.poi.PointOfInterest;
import com.alvorix.lanvilin.helper.RoundedLayout;
import com.alvorix.lanvilin.helper.TMBaseExpandableListAdapter;

/**
 * Expandable list of POIs, grouped as PoiLoader groups them; each row shows name and description.
 */
public class PoiAdapter extends TMBaseExpandableListAdapter<PoiLoader> {

    public PoiAdapter(PoiLoader loader, Activity activity) {
        super(loader, activity);
    }

    @Override
    public PointOfInterest getChild(int groupPosition, int childPosition) {
        // Delegates to the loader with the same positions and narrows the return type to
        // PointOfInterest.
        return loader.getChild(groupPosition, childPosition);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ExpandableRowHolder holder;
        // Only a new row inflates and looks up its views; a recycled row takes the holder from its
        // tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.field_row, null);
            holder = new ExpandableRowHolder();
            holder.setTvName((TextView) convertView.findViewById(R.id.tv_field_name));
            holder.setTvExtraData1((TextView) convertView.findViewById(R.id.tv_field_area));
            holder.setTvExtraData2((TextView) convertView.findViewById(R.id.tv_field_culture));
            holder.setIvPreview((AppCompatImageView) convertView.findViewById(R.id.iv_field_preview));
            holder.setCbSelect((CheckBox) convertView.findViewById(R.id.cb_select_fields));
            holder.setLlTaskField((LinearLayout) convertView.findViewById(R.id.ll_field_preview));
            holder.setRoundedLayout((RoundedLayout) convertView.findViewById(R.id.rl_holder));
            // Visibility is set once at creation because every POI row uses the same arrangement:
            // preview container shown, rounded layout hidden.
            holder.getLlTaskField().setVisibility(View.VISIBLE);
            holder.getRoundedLayout().setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (ExpandableRowHolder) convertView.getTag();
        }
        PointOfInterest current = getChild(groupPosition, childPosition);
        holder.getTvName().setText(current.getName());
        holder.getTvExtraData1().setText(current.getDescription());
        // Cleared on every bind so the third text slot of the field layout stays empty for POIs,
        // on recycled rows as well.
        holder.getTvExtraData2().setText("");
        // The checkbox carries its POI in its tag, so code handling the checkbox can find which
        // POI it belongs to.
        holder.getCbSelect().setTag(current);
        return convertView;
    }

    @Override
    public void onClick(View v) {

    }
}
