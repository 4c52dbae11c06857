/*
 * Binds the task-list layout, whose FrameLayout root holds a SwipeRefreshLayout and a
 * RecyclerView, and exposes both as fields. inflate builds the tree and hands it to bind, which
 * looks up each view in turn and throws on the first one that is absent. An instance therefore
 * exists only when both views are present.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class TasksListNBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView rvTasksByStatus;

  @NonNull
  public final SwipeRefreshLayout splTasks;

  private TasksListNBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView rvTasksByStatus,
      @NonNull SwipeRefreshLayout splTasks) {
    this.rootView = rootView;
    this.rvTasksByStatus = rvTasksByStatus;
    this.splTasks = splTasks;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TasksListNBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TasksListNBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only supplies layout params here; attaching happens in the next step, and
    // asking for it with a null parent throws.
    View root = inflater.inflate(R.layout.tasks_list_n, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TasksListNBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If both views were missing, only the RecyclerView's id would be reported, because the
      // first failure breaks out of the block.
      id = R.id.rv_tasks_by_status;
      RecyclerView rvTasksByStatus = ViewBindings.findChildViewById(rootView, id);
      if (rvTasksByStatus == null) {
        break missingId;
      }

      id = R.id.spl_tasks;
      SwipeRefreshLayout splTasks = ViewBindings.findChildViewById(rootView, id);
      if (splTasks == null) {
        break missingId;
      }

      // The root is cast only after both lookups pass; a root element of another type then throws
      // ClassCastException.
      return new TasksListNBinding((FrameLayout) rootView, rvTasksByStatus, splTasks);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
