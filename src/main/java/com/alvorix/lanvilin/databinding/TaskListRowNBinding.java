/*
 * Binds the task_list_row_n layout, whose root is a LinearLayout, to typed final fields. Callers
 * either inflate the layout or pass an existing root to bind. bind checks ten child views by ID
 * and builds the object only when all of them exist. The root itself fills llTaskRow, so that
 * field and getRoot() are the same object.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class TaskListRowNBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final CheckBox cbTaskSelect;

  @NonNull
  public final ImageView ivAdditionalMenuIcon;

  @NonNull
  public final ImageView ivTaskOperation;

  @NonNull
  public final LinearLayout linearLayout8;

  @NonNull
  public final LinearLayout llTaskRow;

  @NonNull
  public final ProgressBar pbTaskProgress;

  @NonNull
  public final TextView tvTaskName;

  @NonNull
  public final TextView tvTaskProgress;

  @NonNull
  public final View vSplitter;

  @NonNull
  public final View vSplitterLast;

  /**
   * Private and reached only from bind, after all ten lookups have succeeded.
   */
  private TaskListRowNBinding(@NonNull LinearLayout rootView, @NonNull Barrier barrier,
      @NonNull CheckBox cbTaskSelect, @NonNull ImageView ivAdditionalMenuIcon,
      @NonNull ImageView ivTaskOperation, @NonNull LinearLayout linearLayout8,
      @NonNull LinearLayout llTaskRow, @NonNull ProgressBar pbTaskProgress,
      @NonNull TextView tvTaskName, @NonNull TextView tvTaskProgress, @NonNull View vSplitter,
      @NonNull View vSplitterLast) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.cbTaskSelect = cbTaskSelect;
    this.ivAdditionalMenuIcon = ivAdditionalMenuIcon;
    this.ivTaskOperation = ivTaskOperation;
    this.linearLayout8 = linearLayout8;
    this.llTaskRow = llTaskRow;
    this.pbTaskProgress = pbTaskProgress;
    this.tvTaskName = tvTaskName;
    this.tvTaskProgress = tvTaskProgress;
    this.vSplitter = vSplitter;
    this.vSplitterLast = vSplitterLast;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TaskListRowNBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not resolved, so the caller must set
    // layout params when adding the row somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TaskListRowNBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root layout params suited to that
    // parent. attachToParent true needs a non-null parent, because addView is then called on it.
    View root = inflater.inflate(R.layout.task_list_row_n, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TaskListRowNBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is assigned before each lookup, so after a break it holds the first missing view in this
    // order. A row lacking both cb_task_select and v_splitter reports cb_task_select.
    missingId: {
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.cb_task_select;
      CheckBox cbTaskSelect = ViewBindings.findChildViewById(rootView, id);
      if (cbTaskSelect == null) {
        break missingId;
      }

      id = R.id.iv_additional_menu_icon;
      ImageView ivAdditionalMenuIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivAdditionalMenuIcon == null) {
        break missingId;
      }

      id = R.id.iv_task_operation;
      ImageView ivTaskOperation = ViewBindings.findChildViewById(rootView, id);
      if (ivTaskOperation == null) {
        break missingId;
      }

      id = R.id.linearLayout8;
      LinearLayout linearLayout8 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout8 == null) {
        break missingId;
      }

      // llTaskRow takes the root directly because findChildViewById searches only below rootView
      // and would not match the root's own ID. This cast throws ClassCastException if the root is
      // not a LinearLayout, before the remaining lookups run.
      LinearLayout llTaskRow = (LinearLayout) rootView;

      id = R.id.pb_task_progress;
      ProgressBar pbTaskProgress = ViewBindings.findChildViewById(rootView, id);
      if (pbTaskProgress == null) {
        break missingId;
      }

      id = R.id.tv_task_name;
      TextView tvTaskName = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskName == null) {
        break missingId;
      }

      id = R.id.tv_task_progress;
      TextView tvTaskProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskProgress == null) {
        break missingId;
      }

      id = R.id.v_splitter;
      // vSplitter and vSplitterLast are typed as plain View, so a widget of any type with these
      // IDs is accepted.
      View vSplitter = ViewBindings.findChildViewById(rootView, id);
      if (vSplitter == null) {
        break missingId;
      }

      id = R.id.v_splitter_last;
      View vSplitterLast = ViewBindings.findChildViewById(rootView, id);
      if (vSplitterLast == null) {
        break missingId;
      }

      // Arguments are positional and must follow the constructor's parameter order. Two views of
      // the same type passed in swapped places would still compile.
      return new TaskListRowNBinding((LinearLayout) rootView, barrier, cbTaskSelect,
          ivAdditionalMenuIcon, ivTaskOperation, linearLayout8, llTaskRow, pbTaskProgress,
          tvTaskName, tvTaskProgress, vSplitter, vSplitterLast);
    }
    // Builds the message from the resource name, for example
    // "com.alvorix.lanvilin:id/v_splitter_last".
    String missingId = rootView.getResources().getResourceName(id);
    // The NullPointerException signals a layout that lacks a required view, raised at bind time
    // rather than on the first use of a field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
