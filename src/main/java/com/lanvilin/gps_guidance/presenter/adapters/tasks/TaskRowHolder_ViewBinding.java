/*
 * Looks up each view of a task row by id and assigns it to the matching public field of a
 * TaskRowHolder, then clears those fields again on unbind. The constructor does all lookups at
 * once. unbind may run only once per binding, because it drops its target reference first.
 */
package com.lanvilin.gps_guidance.presenter.adapters.tasks;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvorix.lanvilin.R;

public class TaskRowHolder_ViewBinding implements Unbinder {
  private TaskRowHolder target;

  public TaskRowHolder_ViewBinding(TaskRowHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails for a missing or wrongly typed view and puts the quoted field
    // name in its error message, so a layout change shows up at bind time rather than at first
    // use.
    target.tvOperationType = Utils.findRequiredViewAsType(source, R.id.tv_operation_type, "field 'tvOperationType'", TextView.class);
    target.tvTaskName = Utils.findRequiredViewAsType(source, R.id.tv_task_name, "field 'tvTaskName'", TextView.class);
    target.tvTaskDate = Utils.findRequiredViewAsType(source, R.id.tv_task_date, "field 'tvTaskDate'", TextView.class);
    target.tvTaskOwner = Utils.findRequiredViewAsType(source, R.id.tv_owner_name, "field 'tvTaskOwner'", TextView.class);
    target.tvTaskFields = Utils.findRequiredViewAsType(source, R.id.tv_fields_info, "field 'tvTaskFields'", TextView.class);
    target.tvFieldCover = Utils.findRequiredViewAsType(source, R.id.tv_field_cover, "field 'tvFieldCover'", TextView.class);
    target.ivPreview = Utils.findRequiredViewAsType(source, R.id.iv_preview, "field 'ivPreview'", ImageView.class);
    target.tvTaskStatus = Utils.findRequiredViewAsType(source, R.id.tv_task_status, "field 'tvTaskStatus'", TextView.class);
    target.rlTaskRow = Utils.findRequiredViewAsType(source, R.id.rl_task_row, "field 'rlTaskRow'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    TaskRowHolder target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvOperationType = null;
    target.tvTaskName = null;
    target.tvTaskDate = null;
    target.tvTaskOwner = null;
    target.tvTaskFields = null;
    target.tvFieldCover = null;
    target.ivPreview = null;
    target.tvTaskStatus = null;
    target.rlTaskRow = null;
  }
}
