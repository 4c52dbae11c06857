/*
 * Binds the task_field_row_n layout, whose root is a RelativeLayout, to typed final fields.
 * inflate creates the layout and hands its root to bind. bind looks up five child views by ID and
 * fails with a NullPointerException naming the first one that is absent.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class TaskFieldRowNBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btnTaskFieldMenu;

  @NonNull
  public final ImageView ivFieldPreview;

  @NonNull
  public final RelativeLayout rlTaskField;

  @NonNull
  public final TextView tvFieldName;

  @NonNull
  public final TextView tvFieldProgress;

  /**
   * Declared as a plain View, so bind accepts a widget of any type under the ID
   * v_is_field_selected.
   */
  @NonNull
  public final View vIsFieldSelected;

  /**
   * Private; bind is the only caller, and it calls this only after every lookup has succeeded.
   */
  private TaskFieldRowNBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView btnTaskFieldMenu, @NonNull ImageView ivFieldPreview,
      @NonNull RelativeLayout rlTaskField, @NonNull TextView tvFieldName,
      @NonNull TextView tvFieldProgress, @NonNull View vIsFieldSelected) {
    this.rootView = rootView;
    this.btnTaskFieldMenu = btnTaskFieldMenu;
    this.ivFieldPreview = ivFieldPreview;
    this.rlTaskField = rlTaskField;
    this.tvFieldName = tvFieldName;
    this.tvFieldProgress = tvFieldProgress;
    this.vIsFieldSelected = vIsFieldSelected;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TaskFieldRowNBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TaskFieldRowNBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, the parent must be non-null, since addView is called on it after
    // inflation.
    View root = inflater.inflate(R.layout.task_field_row_n, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TaskFieldRowNBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Lookups run in this order and id is set before each one, so the error names the first
      // missing view. If both btn_task_field_menu and tv_field_name are absent, only
      // btn_task_field_menu is reported.
      id = R.id.btn_task_field_menu;
      ImageView btnTaskFieldMenu = ViewBindings.findChildViewById(rootView, id);
      if (btnTaskFieldMenu == null) {
        break missingId;
      }

      id = R.id.iv_field_preview;
      ImageView ivFieldPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivFieldPreview == null) {
        break missingId;
      }

      // rlTaskField is the root itself, not the result of a lookup, because findChildViewById
      // searches only below rootView and cannot match the root's own ID. So rlTaskField and
      // getRoot() return the same object, and this cast throws ClassCastException before the
      // remaining lookups if the root is not a RelativeLayout.
      RelativeLayout rlTaskField = (RelativeLayout) rootView;

      id = R.id.tv_field_name;
      TextView tvFieldName = ViewBindings.findChildViewById(rootView, id);
      if (tvFieldName == null) {
        break missingId;
      }

      id = R.id.tv_field_progress;
      TextView tvFieldProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvFieldProgress == null) {
        break missingId;
      }

      id = R.id.v_is_field_selected;
      View vIsFieldSelected = ViewBindings.findChildViewById(rootView, id);
      if (vIsFieldSelected == null) {
        break missingId;
      }

      return new TaskFieldRowNBinding((RelativeLayout) rootView, btnTaskFieldMenu, ivFieldPreview,
          rlTaskField, tvFieldName, tvFieldProgress, vIsFieldSelected);
    }
    // Names the missing view, for example "com.alvorix.lanvilin:id/tv_field_progress".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
