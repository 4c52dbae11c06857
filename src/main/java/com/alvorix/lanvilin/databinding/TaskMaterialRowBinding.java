/*
 * Gives typed access to the three text views of one R.layout.task_material_row item under a
 * RelativeLayout root. The inflate overloads create the tree and hand it to bind, which finds each
 * text view once and throws a NullPointerException naming the first absent id.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class TaskMaterialRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tvMaterialPerTask;

  @NonNull
  public final TextView tvMaterialsPerHa;

  @NonNull
  public final TextView tvTaskMaterialName;

  /**
   * Private, so a binding can only come out of bind with all three text views already resolved.
   */
  private TaskMaterialRowBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView tvMaterialPerTask, @NonNull TextView tvMaterialsPerHa,
      @NonNull TextView tvTaskMaterialName) {
    this.rootView = rootView;
    this.tvMaterialPerTask = tvMaterialPerTask;
    this.tvMaterialsPerHa = tvMaterialsPerHa;
    this.tvTaskMaterialName = tvTaskMaterialName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TaskMaterialRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TaskMaterialRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the returned View is the row root itself. Attachment, when
    // asked for, happens through addView and then needs a non-null parent.
    View root = inflater.inflate(R.layout.task_material_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TaskMaterialRowBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.tv_material_per_task;
      // Checked in the order tv_material_per_task, tv_materials_per_ha, tv_task_material_name, and
      // only the first missing one is reported.
      TextView tvMaterialPerTask = ViewBindings.findChildViewById(rootView, id);
      if (tvMaterialPerTask == null) {
        break missingId;
      }

      id = R.id.tv_materials_per_ha;
      TextView tvMaterialsPerHa = ViewBindings.findChildViewById(rootView, id);
      if (tvMaterialsPerHa == null) {
        break missingId;
      }

      id = R.id.tv_task_material_name;
      TextView tvTaskMaterialName = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskMaterialName == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded. A root that is not a RelativeLayout fails
      // this cast with ClassCastException.
      return new TaskMaterialRowBinding((RelativeLayout) rootView, tvMaterialPerTask,
          tvMaterialsPerHa, tvTaskMaterialName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
