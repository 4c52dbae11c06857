/*
 * Binds the edit_task_new layout: a RelativeLayout root containing a RecyclerView, a
 * TaskProgressControl and a plain View. The inflate overloads end in bind, which looks up the
 * three children in order and returns a holder only when all exist. No adapter or listener is set
 * here; the holder only exposes the views.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.task_manager.tasks.task_edit.widget.TaskProgressControl;
import com.alvorix.lanvilin.R;

public final class EditTaskNewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView rvEditTaskController;

  @NonNull
  public final TaskProgressControl tpcTotalProgress;

  @NonNull
  public final View vSplitter;

  private EditTaskNewBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView rvEditTaskController,
      @NonNull TaskProgressControl tpcTotalProgress, @NonNull View vSplitter) {
    this.rootView = rootView;
    this.rvEditTaskController = rvEditTaskController;
    this.tpcTotalProgress = tpcTotalProgress;
    this.vSplitter = vSplitter;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditTaskNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditTaskNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself. attachToParent true requires a non-null parent,
    // because addView is called on it directly.
    View root = inflater.inflate(R.layout.edit_task_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditTaskNewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each id is stored in the shared variable before its lookup, so on failure the error path
      // knows which of the three views was missing.
      id = R.id.rv_edit_task_controller;
      RecyclerView rvEditTaskController = ViewBindings.findChildViewById(rootView, id);
      if (rvEditTaskController == null) {
        break missingId;
      }

      id = R.id.tpc_total_progress;
      TaskProgressControl tpcTotalProgress = ViewBindings.findChildViewById(rootView, id);
      if (tpcTotalProgress == null) {
        break missingId;
      }

      id = R.id.v_splitter;
      View vSplitter = ViewBindings.findChildViewById(rootView, id);
      if (vSplitter == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root. Any other root type throws ClassCastException
      // here, even after all children were found.
      return new EditTaskNewBinding((RelativeLayout) rootView, rvEditTaskController,
          tpcTotalProgress, vSplitter);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
