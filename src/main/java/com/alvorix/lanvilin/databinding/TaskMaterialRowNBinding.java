/*
 * Binds R.layout.task_material_row_n, a ConstraintLayout item holding an image view, two text
 * views, an inner LinearLayout and a plain View. bind takes the root itself as clTaskMaterialRow
 * without any lookup. It then finds the other five children one by one and fails with a
 * NullPointerException naming the first id it cannot find. The inflate overloads create the tree
 * and delegate to bind.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class TaskMaterialRowNBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as rootView: bind fills this field by casting the root, since child lookups
   * never match the root itself.
   */
  @NonNull
  public final ConstraintLayout clTaskMaterialRow;

  @NonNull
  public final ImageView ivTaskMaterials;

  @NonNull
  public final LinearLayout linearLayout7;

  @NonNull
  public final TextView tvTaskMaterialInfo;

  @NonNull
  public final TextView tvTaskMaterialName;

  /**
   * Typed only as View, so any view class in the layout satisfies this lookup.
   */
  @NonNull
  public final View vSplitter;

  private TaskMaterialRowNBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clTaskMaterialRow, @NonNull ImageView ivTaskMaterials,
      @NonNull LinearLayout linearLayout7, @NonNull TextView tvTaskMaterialInfo,
      @NonNull TextView tvTaskMaterialName, @NonNull View vSplitter) {
    this.rootView = rootView;
    this.clTaskMaterialRow = clTaskMaterialRow;
    this.ivTaskMaterials = ivTaskMaterials;
    this.linearLayout7 = linearLayout7;
    this.tvTaskMaterialInfo = tvTaskMaterialInfo;
    this.tvTaskMaterialName = tvTaskMaterialName;
    this.vSplitter = vSplitter;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TaskMaterialRowNBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TaskMaterialRowNBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned View the layout root. parent, when given, only supplies
    // LayoutParams.
    View root = inflater.inflate(R.layout.task_material_row_n, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TaskMaterialRowNBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException even when every child is present.
      ConstraintLayout clTaskMaterialRow = (ConstraintLayout) rootView;

      id = R.id.iv_task_materials;
      ImageView ivTaskMaterials = ViewBindings.findChildViewById(rootView, id);
      if (ivTaskMaterials == null) {
        break missingId;
      }

      id = R.id.linearLayout7;
      LinearLayout linearLayout7 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout7 == null) {
        break missingId;
      }

      id = R.id.tv_task_material_info;
      TextView tvTaskMaterialInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskMaterialInfo == null) {
        break missingId;
      }

      id = R.id.tv_task_material_name;
      TextView tvTaskMaterialName = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskMaterialName == null) {
        break missingId;
      }

      id = R.id.v_splitter;
      View vSplitter = ViewBindings.findChildViewById(rootView, id);
      if (vSplitter == null) {
        break missingId;
      }

      // rootView is cast again here, so the first two constructor arguments refer to the same
      // ConstraintLayout.
      return new TaskMaterialRowNBinding((ConstraintLayout) rootView, clTaskMaterialRow,
          ivTaskMaterials, linearLayout7, tvTaskMaterialInfo, tvTaskMaterialName, vSplitter);
    }
    // Reached only through a break. id is the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
