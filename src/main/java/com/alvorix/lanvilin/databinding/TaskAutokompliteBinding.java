/*
 * Binds the task_autokomplite layout, whose FrameLayout root holds one AutoCompleteTextView; with
 * a single required child, bind uses a plain if check rather than a labeled block.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class TaskAutokompliteBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AutoCompleteTextView actTaskName;

  private TaskAutokompliteBinding(@NonNull FrameLayout rootView,
      @NonNull AutoCompleteTextView actTaskName) {
    this.rootView = rootView;
    this.actTaskName = actTaskName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TaskAutokompliteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TaskAutokompliteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.task_autokomplite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind receives the new root, not parent, because inflate was called with attachToParent
    // false.
    return bind(root);
  }

  @NonNull
  public static TaskAutokompliteBinding bind(@NonNull View rootView) {
    // The lookup searches below rootView; absence throws at once with the resource name of
    // act_task_name.
    int id = R.id.act_task_name;
    AutoCompleteTextView actTaskName = ViewBindings.findChildViewById(rootView, id);
    if (actTaskName == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root cast comes after the check, so an absent child is reported before a wrong root type
    // would be.
    return new TaskAutokompliteBinding((FrameLayout) rootView, actTaskName);
  }
}
