/*
 * Binds a FieldsLoader's current fields into list rows. Each row shows the field's name, then
 * either task progress or the field's area and crop, and a distance when the entity carries one.
 * getCount and getItem delegate to the loader, so a search applied to the loader changes what the
 * rows show once the list is redrawn. Rows are recycled through a ViewHolder kept in each view's
 * tag. The task id and the hide flag are read on every getView call, so a change affects only rows
 * drawn after it.
 */
package com.lanvilin.gps_guidance.presenter.adapters.track;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.core.converter.MetricConverter;
import com.alvorix.lanvilin.db.entity.FieldEntity;
import com.alvorix.lanvilin.db.entity.tasks.operation.TaskOperationParameterValueEntity;
import com.alvorix.lanvilin.db.helper.entities.CropDBHelper;
import com.alvorix.lanvilin.lanviLinHelper;
import com.alvorix.lanvilin.helper.lanviLinProgressBar;
import com.alvorix.lanvilin.objects.response.CropEntity;

import java.util.Calendar;

public class FieldsAdapter extends BaseAdapter {

    private FieldsLoader fieldsLoader;
    private Activity context;
    private Calendar calendar = Calendar.getInstance();
    /**
     * Passed to getTaskFieldProgress for every row; it stays 0 until setTaskId is called.
     */
    private int taskId;
    /**
     * Defaults to false, so the additional-data block is visible unless
     * setHideAdditionalData(true) is called.
     */
    private boolean hideAdditionalData;

    public FieldsAdapter(Activity context, FieldsLoader fieldsLoader) {
        this.fieldsLoader = fieldsLoader;
        this.context = context;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    @Override
    public int getCount() {
        return fieldsLoader.getCount();
    }

    @Override
    public FieldEntity getItem(int position) {
        return fieldsLoader.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // A null convertView means there is no row to reuse, so the layout is inflated and its
        // views are looked up once and cached in a ViewHolder set as the view's tag; reused rows
        // read that holder back.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_field,
                    parent, false);
            holder = new ViewHolder();
            holder.ivMapPreview = (ImageView) convertView.findViewById(R.id.iv_map_preview);
            holder.tvFieldName = (TextView) convertView.findViewById(R.id.tv_track_item_name);
            holder.pbTaskFieldProgress = (ProgressBar) convertView.findViewById(R.id.pb_task_field_progress);
            holder.tvDistance = (TextView) convertView.findViewById(R.id.tv_distance);
            holder.llFieldAdditionalData = (LinearLayout) convertView.findViewById(R.id.ll_field_additional_data);
            holder.tvFieldArea = (TextView) convertView.findViewById(R.id.tv_field_area);
            holder.tvFieldCrop = (TextView) convertView.findViewById(R.id.tv_field_crop);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        FieldEntity current = getItem(position);
        holder.tvFieldName.setText(current.getName());

        // Looked up on every bind, even when the loader does not show progress and the result goes
        // unused.
        TaskOperationParameterValueEntity taskFieldProgress = current.getTaskFieldProgress(context, taskId);

        holder.llFieldAdditionalData.setVisibility(hideAdditionalData ? View.GONE : View.VISIBLE);
        // Progress is shown only when the loader was built with the progress flag and a progress
        // record exists for this field and task; in both other cases the area and crop are shown
        // and the bar is emptied.
        if (fieldsLoader.isShowProgress()) {
            if (taskFieldProgress != null) {
                holder.tvFieldArea.setText(lanviLinHelper.getProgressText(context,
                        taskFieldProgress.getTasksOperationParameterValuePlan(),
                        taskFieldProgress.getTasksOperationParameterValueActual()));
                holder.tvFieldCrop.setText(LocalizationUtilKt.translate(context.getString(R.string.culture_no_data)));
                // Plan and actual values are truncated to int, so a plan of 12.7 and an actual of
                // 5.9 give a bar with max 12 and progress 5.
                holder.pbTaskFieldProgress.setMax((int) taskFieldProgress.getTasksOperationParameterValuePlan());
                holder.pbTaskFieldProgress.setProgress((int) taskFieldProgress.getTasksOperationParameterValueActual());
                lanviLinProgressBar.setRowStyle(holder.pbTaskFieldProgress, context);
            } else {
                setDefaultFieldData(current, holder);
                // Resetting max and progress to 0 clears any values left from the row this view
                // showed before.
                holder.pbTaskFieldProgress.setMax(0);
                holder.pbTaskFieldProgress.setProgress(0);
                lanviLinProgressBar.setRowStyle(holder.pbTaskFieldProgress, context);
            }
        } else {
            setDefaultFieldData(current, holder);
            holder.pbTaskFieldProgress.setMax(0);
            holder.pbTaskFieldProgress.setProgress(0);
            lanviLinProgressBar.setRowStyle(holder.pbTaskFieldProgress, context);
        }

        if (current instanceof FieldEntity.WithDistance) {
            FieldEntity.WithDistance fieldWithDistance = (FieldEntity.WithDistance) current;
            holder.tvDistance.setVisibility(View.VISIBLE);
            // Despite its name, this holds the distance converted to the user's length unit.
            double convertedArea = MetricConverter.getLength(context).toUserSystem(fieldWithDistance.getDistance());
            // Values under 0.1 are shown as "<0.1" instead of a formatted number, so 0.04 gives
            // "<0.1", a space, then the unit.
            holder.tvDistance.setText((convertedArea >= 0.1 ?
                    lanviLinHelper.getFloatFormat().format(convertedArea) : "<0.1") + " "
                    + MetricConverter.getLength(context).getUnit());
        } else {
            holder.tvDistance.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Fills the area and crop views, each with a leading space. The crop is read through the
     * content resolver by the field's crop id, and the localized no-data string is shown when no
     * crop is found.
     */
    private void setDefaultFieldData(FieldEntity current, ViewHolder holder) {
        holder.tvFieldArea.setText(" " + MetricConverter.getArea(context).toUserSystemStr(current.getArea()));
        // Stores the field entity on the area view; the progress branch in getView does not set
        // this tag.
        holder.tvFieldArea.setTag(current);

        CropEntity cropEntity = CropDBHelper.getCropByFoId(context.getContentResolver(), current.getCropId());

        if (cropEntity == null) {
            holder.tvFieldCrop.setText(" " + LocalizationUtilKt.translate(context.getString(R.string.culture_no_data)));
        } else {
            holder.tvFieldCrop.setText(" " + cropEntity.getName());
        }
    }

    /**
     * Read in getView, so the list must be redrawn for a change to show.
     */
    public void setHideAdditionalData(boolean hideAdditionalData) {
        this.hideAdditionalData = hideAdditionalData;
    }

    /**
     * Holds a row's looked-up views so that recycled rows skip findViewById.
     */
    private class ViewHolder {
        ImageView ivMapPreview;
        TextView tvFieldName;
        TextView tvFieldArea;
        TextView tvFieldCrop;
        ProgressBar pbTaskFieldProgress;
        LinearLayout llFieldAdditionalData;
        TextView tvDistance;
    }
}
