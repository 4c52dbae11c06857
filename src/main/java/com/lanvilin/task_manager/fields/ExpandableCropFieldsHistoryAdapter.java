/*
 * An expandable-list adapter whose child rows are crop history entries taken from a
 * CropHistoryLoader. Group handling comes from TMBaseExpandableListAdapter. Child rows reuse
 * convertView, with a holder stored in the view's tag.
 */
package com.lanvilin.task_manager.fields;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvilin.task_manager.crop.CropHistoryLoader;
import com.lanvilin.task_manager.crop.CropViewHolder;
import com.lanvilin.task_manager.helpers.ShortTextHelper;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.db.entity.crop_rotation.FieldsCropHistory;
import com.alvorix.lanvilin.helper.TMBaseExpandableListAdapter;

@Deprecated
public class ExpandableCropFieldsHistoryAdapter extends TMBaseExpandableListAdapter<CropHistoryLoader> {
    private ShortTextHelper shortTextHelper;

    public ExpandableCropFieldsHistoryAdapter(CropHistoryLoader loader, Activity activity) {
        super(loader, activity);
        shortTextHelper = new ShortTextHelper();
    }

    @Override
    public FieldsCropHistory getChild(int groupPosition, int childPosition) {
        // Delegates straight to the loader, which must have a child at that group and child
        // position.
        return loader.getChild(groupPosition, childPosition);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        CropViewHolder cropViewHolder;
        // Views are created only when none is recycled. The holder is stored as the tag so that
        // later calls skip the findViewById lookups.
        if (convertView == null) {
            cropViewHolder = new CropViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.crop_row, null);
            cropViewHolder.setTvShortText((TextView) convertView.findViewById(R.id.tv_short_name));
            cropViewHolder.setTvName((TextView) convertView.findViewById(R.id.tv_name));
            cropViewHolder.setTvPeriod((TextView) convertView.findViewById(R.id.tv_period));
            // The period is set visible once, when the view is created, because nothing hides it
            // later.
            cropViewHolder.getTvPeriod().setVisibility(View.VISIBLE);
            // This adapter is registered as the row's click listener, but its onClick does
            // nothing, so tapping a child has no effect.
            convertView.setOnClickListener(this);
            convertView.setTag(cropViewHolder);
        } else {
            cropViewHolder = (CropViewHolder) convertView.getTag();
        }

        FieldsCropHistory currentFieldsCropHistory = getChild(groupPosition, childPosition);
        // Resetting and mutating the badge background for each child keeps recycled rows from
        // carrying an old tint, and keeps one row's tint from spreading to others.
        cropViewHolder.getTvShortText().setBackgroundResource(R.drawable.crop_shape);
        GradientDrawable curText = (GradientDrawable) cropViewHolder.getTvShortText().getBackground().mutate();
        cropViewHolder.getTvShortText().setText(shortTextHelper.getShortText(currentFieldsCropHistory.getCropName()));
        if (currentFieldsCropHistory.getCropColor() != null) {
            curText.setColor(Color.parseColor(currentFieldsCropHistory.getCropColor()));
        }
        cropViewHolder.getTvName().setText(currentFieldsCropHistory.getCropName());
        cropViewHolder.getTvPeriod().setText(currentFieldsCropHistory.getPeriodName());
        cropViewHolder.getTvName().setTag(currentFieldsCropHistory);
        return convertView;
    }

    @Override
    public void onClick(View v) {
    }
}
