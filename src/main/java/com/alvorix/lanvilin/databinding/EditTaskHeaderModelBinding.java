/*
 * Binds the edit_task_header_model layout: a LinearLayout root with a nested LinearLayout, a
 * TaskStatusSelectControl, a TaskOperationAutocomplit and a TextView. Both inflate paths end in
 * bind, which resolves the four children by id in declaration order and builds the holder from
 * them plus the root. Any missing child aborts binding with a NullPointerException that names it,
 * so a caller never receives a holder with a null field.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.task_manager.tasks.task_edit.widget.TaskOperationAutocomplit;
import com.lanvilin.task_manager.tasks.task_edit.widget.TaskStatusSelectControl;
import com.alvorix.lanvilin.R;

public final class EditTaskHeaderModelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout linearLayout6;

  @NonNull
  public final TaskStatusSelectControl taskStatusControl;

  @NonNull
  public final TaskOperationAutocomplit toTaskName;

  @NonNull
  public final TextView tvTaskDate;

  private EditTaskHeaderModelBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout linearLayout6, @NonNull TaskStatusSelectControl taskStatusControl,
      @NonNull TaskOperationAutocomplit toTaskName, @NonNull TextView tvTaskDate) {
    this.rootView = rootView;
    this.linearLayout6 = linearLayout6;
    this.taskStatusControl = taskStatusControl;
    this.toTaskName = toTaskName;
    this.tvTaskDate = tvTaskDate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditTaskHeaderModelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditTaskHeaderModelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given, it only supplies layout params at this point. The root joins it
    // through addView below only when attachToParent is true.
    View root = inflater.inflate(R.layout.edit_task_header_model, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditTaskHeaderModelBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.linearLayout6;
      LinearLayout linearLayout6 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout6 == null) {
        break missingId;
      }

      id = R.id.task_status_control;
      // The lookup's generic result is assigned straight to the custom control type. A view with
      // this id but of another class therefore fails with ClassCastException rather than the
      // missing-view error.
      TaskStatusSelectControl taskStatusControl = ViewBindings.findChildViewById(rootView, id);
      if (taskStatusControl == null) {
        break missingId;
      }

      id = R.id.to_task_name;
      TaskOperationAutocomplit toTaskName = ViewBindings.findChildViewById(rootView, id);
      if (toTaskName == null) {
        break missingId;
      }

      id = R.id.tv_task_date;
      TextView tvTaskDate = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskDate == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed. The root cast requires the tree passed to
      // bind to start at a LinearLayout.
      return new EditTaskHeaderModelBinding((LinearLayout) rootView, linearLayout6,
          taskStatusControl, toTaskName, tvTaskDate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
