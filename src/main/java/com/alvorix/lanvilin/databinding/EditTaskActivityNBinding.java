/*
 * Wraps the edit_task_activity_n layout, whose FrameLayout root holds one required child
 * FrameLayout. Inflating or binding returns the holder only once that child is found by id.
 * Otherwise bind throws a NullPointerException naming the id.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class EditTaskActivityNBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout flEditTask;

  private EditTaskActivityNBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout flEditTask) {
    this.rootView = rootView;
    this.flEditTask = flEditTask;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditTaskActivityNBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditTaskActivityNBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.edit_task_activity_n, parent, false);
    // With attachToParent false the root is returned detached, and the caller must add getRoot()
    // to a container itself.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditTaskActivityNBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.fl_edit_task;
      FrameLayout flEditTask = ViewBindings.findChildViewById(rootView, id);
      if (flEditTask == null) {
        break missingId;
      }

      return new EditTaskActivityNBinding((FrameLayout) rootView, flEditTask);
    }
    // Reached only through the break, when the single lookup above came back null. getResourceName
    // turns the numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
