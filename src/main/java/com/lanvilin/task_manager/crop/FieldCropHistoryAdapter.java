/*
 * Renders the children of an expandable list as crop history rows, each fetched from the
 * CropHistoryLoader that the base adapter holds. getChildView reuses the field_row layout and
 * keeps its views in an ExpandableRowHolder stored as the row's tag. It fills in the field name, a
 * date range and the previous crop. The row's selection checkbox and rounded layout are hidden, so
 * rows are display only, and clicks do nothing here.
 */
package com.lanvilin.task_manager.crop;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.lanvilin.task_manager.helpers.ExpandableRowHolder;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.db.entity.crop_rotation.FieldsCropHistory;
import com.alvorix.lanvilin.lanviLinHelper;
import com.alvorix.lanvilin.helper.RoundedLayout;
import com.alvorix.lanvilin.helper.TMBaseExpandableListAdapter;

import java.util.Calendar;

@Deprecated
public class FieldCropHistoryAdapter extends TMBaseExpandableListAdapter<CropHistoryLoader> {

    public FieldCropHistoryAdapter(CropHistoryLoader loader, Activity activity) {
        super(loader, activity);
    }

    @Override
    public FieldsCropHistory getChild(int groupPosition, int childPosition) {
        // Delegates to the loader, so positions follow the loader's grouping; getChildView calls
        // this on every bind.
        return loader.getChild(groupPosition, childPosition);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ExpandableRowHolder holder;
        // Inflation and view lookup run only for a new row. Recycled rows reuse the holder from
        // their tag, so every text and visibility below must be set on each bind, or the previous
        // row's values would show.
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
            holder.setTvSplitter((TextView) convertView.findViewById(R.id.tv_splitter));
            // Set once at inflation: the field preview block is shown and the rounded layout
            // hidden, and binding never changes either.
            holder.getLlTaskField().setVisibility(View.VISIBLE);
            holder.getRoundedLayout().setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (ExpandableRowHolder) convertView.getTag();
        }
        FieldsCropHistory currentEntity = getChild(groupPosition, childPosition);
        holder.getTvName().setText(currentEntity.getFieldName());
        // Builds the range from epoch milliseconds and skips any bound that is not positive. Start
        // only gives "start", end only gives " - end", both give "start - end", and neither leaves
        // the text empty.
        String dateString = "";
        // One Calendar serves both dates; each date is set just before it is formatted.
        Calendar calendar = Calendar.getInstance();
        if (currentEntity.getStartDate() > 0) {
            calendar.setTimeInMillis(currentEntity.getStartDate());
            dateString = lanviLinHelper.getDateFormat().format(calendar.getTime());
        }
        if (currentEntity.getEndDate() > 0) {
            calendar.setTimeInMillis(currentEntity.getEndDate());
            dateString += " - " + lanviLinHelper.getDateFormat().format(calendar.getTime());
        }
        holder.getTvExtraData1().setText(dateString);
        // With a previous crop the text reads "label : name", using the translated prev_crop
        // label, and the splitter is shown. A null crop clears the text and hides the splitter, so
        // a recycled row does not keep the last row's value.
        if (currentEntity.getPrevCropName() != null) {
            holder.getTvExtraData2().setText(String.format("%s : %s", LocalizationUtilKt.translate(activity.getString(R.string.prev_crop)), currentEntity.getPrevCropName()));
            holder.getTvSplitter().setVisibility(View.VISIBLE);
        } else {
            holder.getTvExtraData2().setText("");
            holder.getTvSplitter().setVisibility(View.GONE);
        }
        // The checkbox carries the entity as its tag and is hidden on every bind.
        holder.getCbSelect().setTag(currentEntity);
        holder.getCbSelect().setVisibility(View.GONE);
        return convertView;
    }

    @Override
    public void onClick(View v) {

    }
}
