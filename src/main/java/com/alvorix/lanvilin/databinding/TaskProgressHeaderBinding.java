/*
 * Binds R.layout.task_progress_header, exposing a ProgressBar and two TextViews below a
 * LinearLayout root. The inflate overloads create the tree and pass it to bind, which resolves the
 * three children once and throws a NullPointerException naming the first id it cannot find.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class TaskProgressHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar pbTaskFieldProgress;

  @NonNull
  public final TextView tvTaskProgress;

  @NonNull
  public final TextView tvTaskTotal;

  /**
   * Private, so a binding exists only after bind has found all three views.
   */
  private TaskProgressHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar pbTaskFieldProgress, @NonNull TextView tvTaskProgress,
      @NonNull TextView tvTaskTotal) {
    this.rootView = rootView;
    this.pbTaskFieldProgress = pbTaskFieldProgress;
    this.tvTaskProgress = tvTaskProgress;
    this.tvTaskTotal = tvTaskTotal;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TaskProgressHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TaskProgressHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. The view is added to parent only when attachToParent is true,
    // and parent must then be non-null.
    View root = inflater.inflate(R.layout.task_progress_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TaskProgressHeaderBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.pb_task_field_progress;
      // Lookup order is pb_task_field_progress, tv_task_progress, tv_task_total. If several are
      // absent, only the first in this order is named.
      ProgressBar pbTaskFieldProgress = ViewBindings.findChildViewById(rootView, id);
      if (pbTaskFieldProgress == null) {
        break missingId;
      }

      id = R.id.tv_task_progress;
      TextView tvTaskProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskProgress == null) {
        break missingId;
      }

      id = R.id.tv_task_total;
      TextView tvTaskTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskTotal == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a LinearLayout.
      return new TaskProgressHeaderBinding((LinearLayout) rootView, pbTaskFieldProgress,
          tvTaskProgress, tvTaskTotal);
    }
    // id is the one whose lookup returned null at the point of the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
