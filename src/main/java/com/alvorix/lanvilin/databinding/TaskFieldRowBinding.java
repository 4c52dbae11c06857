/*
 * Holds typed references to the views of the task_field_row layout, whose root is a LinearLayout.
 * Callers either inflate the layout or call bind on a root they already have. inflate also ends in
 * bind, which finds all nine child views by ID and builds the object only if every one of them
 * exists. The fields are final, so a binding keeps pointing at the same views for as long as it
 * lives.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.helper.RoundedLayout;

public final class TaskFieldRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView ivFieldDelete;

  @NonNull
  public final AppCompatImageView ivFieldPreview;

  @NonNull
  public final LinearLayout llDeletedField;

  @NonNull
  public final LinearLayout llFieldPreview;

  @NonNull
  public final RoundedLayout rlDeleteTaskField;

  @NonNull
  public final RoundedLayout rlTaskFieldMaterials;

  @NonNull
  public final TextView tvDeleteTaskMaterial;

  @NonNull
  public final TextView tvFieldName;

  @NonNull
  public final TextView tvMaterialFieldsCount;

  /**
   * Private, so instances come only from bind, and bind calls it only after every lookup has
   * returned a view.
   */
  private TaskFieldRowBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView ivFieldDelete, @NonNull AppCompatImageView ivFieldPreview,
      @NonNull LinearLayout llDeletedField, @NonNull LinearLayout llFieldPreview,
      @NonNull RoundedLayout rlDeleteTaskField, @NonNull RoundedLayout rlTaskFieldMaterials,
      @NonNull TextView tvDeleteTaskMaterial, @NonNull TextView tvFieldName,
      @NonNull TextView tvMaterialFieldsCount) {
    this.rootView = rootView;
    this.ivFieldDelete = ivFieldDelete;
    this.ivFieldPreview = ivFieldPreview;
    this.llDeletedField = llDeletedField;
    this.llFieldPreview = llFieldPreview;
    this.rlDeleteTaskField = rlDeleteTaskField;
    this.rlTaskFieldMaterials = rlTaskFieldMaterials;
    this.tvDeleteTaskMaterial = tvDeleteTaskMaterial;
    this.tvFieldName = tvFieldName;
    this.tvMaterialFieldsCount = tvMaterialFieldsCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TaskFieldRowBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload passes a null parent, so the root's layout_ attributes are not resolved
    // against any parent. The caller must supply layout params when adding the root somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TaskFieldRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to inflate with attach set to false, so the root gets layout params that
    // fit that parent while adding it stays under this method's control. When attachToParent is
    // true, parent must be non-null because addView is then called on it.
    View root = inflater.inflate(R.layout.task_field_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TaskFieldRowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup, so after a break it holds the first missing view in this
    // order. For example, if tv_field_name and tv_material_fields_count are both absent, the error
    // names only tv_field_name.
    missingId: {
      id = R.id.iv_field_delete;
      // findChildViewById searches the views below rootView, not rootView itself, and returns null
      // when nothing matches.
      AppCompatImageView ivFieldDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivFieldDelete == null) {
        break missingId;
      }

      id = R.id.iv_field_preview;
      AppCompatImageView ivFieldPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivFieldPreview == null) {
        break missingId;
      }

      id = R.id.ll_deleted_field;
      LinearLayout llDeletedField = ViewBindings.findChildViewById(rootView, id);
      if (llDeletedField == null) {
        break missingId;
      }

      id = R.id.ll_field_preview;
      LinearLayout llFieldPreview = ViewBindings.findChildViewById(rootView, id);
      if (llFieldPreview == null) {
        break missingId;
      }

      id = R.id.rl_delete_task_field;
      RoundedLayout rlDeleteTaskField = ViewBindings.findChildViewById(rootView, id);
      if (rlDeleteTaskField == null) {
        break missingId;
      }

      id = R.id.rl_task_field_materials;
      RoundedLayout rlTaskFieldMaterials = ViewBindings.findChildViewById(rootView, id);
      if (rlTaskFieldMaterials == null) {
        break missingId;
      }

      id = R.id.tv_delete_task_material;
      TextView tvDeleteTaskMaterial = ViewBindings.findChildViewById(rootView, id);
      if (tvDeleteTaskMaterial == null) {
        break missingId;
      }

      id = R.id.tv_field_name;
      TextView tvFieldName = ViewBindings.findChildViewById(rootView, id);
      if (tvFieldName == null) {
        break missingId;
      }

      id = R.id.tv_material_fields_count;
      TextView tvMaterialFieldsCount = ViewBindings.findChildViewById(rootView, id);
      if (tvMaterialFieldsCount == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout. Any other root type throws
      // ClassCastException instead of the missing-view error.
      return new TaskFieldRowBinding((LinearLayout) rootView, ivFieldDelete, ivFieldPreview,
          llDeletedField, llFieldPreview, rlDeleteTaskField, rlTaskFieldMaterials,
          tvDeleteTaskMaterial, tvFieldName, tvMaterialFieldsCount);
    }
    // Reached only through a break. getResourceName turns the ID into text such as
    // "com.alvorix.lanvilin:id/tv_field_name" for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout that lacks a required view fails here, at bind time, rather than later when one of
    // its fields is first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
