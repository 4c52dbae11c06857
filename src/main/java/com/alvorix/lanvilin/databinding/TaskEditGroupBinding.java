/*
 * Binds the task_edit_group layout: a LinearLayout root with a group name text view and two line
 * views. Both inflate overloads end in bind, which requires all three children and names the first
 * one it cannot find.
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

import com.alvorix.lanvilin.R;

public final class TaskEditGroupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvGroupName;

  /**
   * Both line views are plain View, matched by id only; bind checks nothing beyond their presence.
   */
  @NonNull
  public final View vBottomTopLine;

  @NonNull
  public final View vGroupTopLine;

  private TaskEditGroupBinding(@NonNull LinearLayout rootView, @NonNull TextView tvGroupName,
      @NonNull View vBottomTopLine, @NonNull View vGroupTopLine) {
    this.rootView = rootView;
    this.tvGroupName = tvGroupName;
    this.vBottomTopLine = vBottomTopLine;
    this.vGroupTopLine = vGroupTopLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TaskEditGroupBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the layout_ attributes on the layout's root are not applied; use the
    // three-argument form with a parent when they matter.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TaskEditGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.task_edit_group, parent, false);
    // parent must be non-null here, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TaskEditGroupBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error below with its id.
    int id;
    missingId: {
      // Checked order is name, bottom line, then group line; if both lines are absent, the error
      // names v_bottom_top_line.
      id = R.id.tv_group_name;
      TextView tvGroupName = ViewBindings.findChildViewById(rootView, id);
      if (tvGroupName == null) {
        break missingId;
      }

      id = R.id.v_bottom_top_line;
      View vBottomTopLine = ViewBindings.findChildViewById(rootView, id);
      if (vBottomTopLine == null) {
        break missingId;
      }

      id = R.id.v_group_top_line;
      View vGroupTopLine = ViewBindings.findChildViewById(rootView, id);
      if (vGroupTopLine == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded, so no field is null.
      return new TaskEditGroupBinding((LinearLayout) rootView, tvGroupName, vBottomTopLine,
          vGroupTopLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
