/*
 * Wraps an inflated task_status_change layout, a LinearLayout holding three buttons, and exposes
 * those buttons as final fields so callers need no view lookups of their own. Both inflate
 * overloads end in bind, which resolves each child by id and builds the holder. getRoot returns
 * the top view for placing on screen.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class TaskStatusChangeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnDone;

  @NonNull
  public final Button btnInProgress;

  @NonNull
  public final Button btnOpen;

  private TaskStatusChangeBinding(@NonNull LinearLayout rootView, @NonNull Button btnDone,
      @NonNull Button btnInProgress, @NonNull Button btnOpen) {
    this.rootView = rootView;
    this.btnDone = btnDone;
    this.btnInProgress = btnInProgress;
    this.btnOpen = btnOpen;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TaskStatusChangeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TaskStatusChangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater take layout params from parent
    // without adding the view. The add happens only below when asked, so with attachToParent true
    // parent has to be non-null.
    View root = inflater.inflate(R.layout.task_status_change, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TaskStatusChangeBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out to the error below.
    int id;
    // The labelled block sends every failed lookup to one error path, and id still holds the id
    // that failed.
    missingId: {
      id = R.id.btn_done;
      Button btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.btn_in_progress;
      Button btnInProgress = ViewBindings.findChildViewById(rootView, id);
      if (btnInProgress == null) {
        break missingId;
      }

      id = R.id.btn_open;
      Button btnOpen = ViewBindings.findChildViewById(rootView, id);
      if (btnOpen == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root throws
      // ClassCastException here.
      return new TaskStatusChangeBinding((LinearLayout) rootView, btnDone, btnInProgress, btnOpen);
    }
    // For example, if btn_in_progress is absent, id holds R.id.btn_in_progress and the message
    // ends with its full resource name, in the form package:id/btn_in_progress.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
