/*
 * Holds the views of one task list row, which ButterKnife finds by id when the holder is created,
 * so TaskListAdapter can set them on each bind.
 */
package com.lanvilin.gps_guidance.presenter.adapters.tasks;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alvorix.lanvilin.R;

public class TaskRowHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.tv_operation_type)
    public TextView tvOperationType;

    @BindView(R.id.tv_task_name)
    public TextView tvTaskName;

    @BindView(R.id.tv_task_date)
    public TextView tvTaskDate;

    @BindView(R.id.tv_owner_name)
    public TextView tvTaskOwner;

    @BindView(R.id.tv_fields_info)
    public TextView tvTaskFields;

    @BindView(R.id.tv_field_cover)
    public TextView tvFieldCover;

    @BindView(R.id.iv_preview)
    public ImageView ivPreview;

    @BindView(R.id.tv_task_status)
    public TextView tvTaskStatus;

    @BindView(R.id.rl_task_row)
    public RelativeLayout rlTaskRow;

    /**
     * Binding in the constructor fills every field before onBindViewHolder first touches it, and
     * each bound id must exist in the row layout.
     */
    public TaskRowHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
