/*
 * Binds task_field_card_row, a RelativeLayout row with a preview image, a RoundedLayout holder and
 * four text views. bind looks up each of the six children below the root in field order and throws
 * naming the first absent one. The result exposes them as final public fields alongside getRoot.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.helper.RoundedLayout;

public final class TaskFieldCardRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Assigned from a generic lookup, so the view under iv_preview must be an AppCompatImageView or
   * a subclass, or assignment throws ClassCastException.
   */
  @NonNull
  public final AppCompatImageView ivPreview;

  /**
   * The lookup result is assigned to RoundedLayout, so the view under rl_holder must be of that
   * class.
   */
  @NonNull
  public final RoundedLayout rlHolder;

  @NonNull
  public final TextView tvMaterialsInfo;

  @NonNull
  public final TextView tvTaskDate;

  @NonNull
  public final TextView tvTaskName;

  @NonNull
  public final TextView tvUsersNames;

  /**
   * Takes children that bind has already checked; no other caller can reach it.
   */
  private TaskFieldCardRowBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView ivPreview, @NonNull RoundedLayout rlHolder,
      @NonNull TextView tvMaterialsInfo, @NonNull TextView tvTaskDate,
      @NonNull TextView tvTaskName, @NonNull TextView tvUsersNames) {
    this.rootView = rootView;
    this.ivPreview = ivPreview;
    this.rlHolder = rlHolder;
    this.tvMaterialsInfo = tvMaterialsInfo;
    this.tvTaskDate = tvTaskDate;
    this.tvTaskName = tvTaskName;
    this.tvUsersNames = tvUsersNames;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TaskFieldCardRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TaskFieldCardRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate returns the row root because attachToParent is false, letting a list parent supply
    // layout params without adding the row yet.
    View root = inflater.inflate(R.layout.task_field_card_row, parent, false);
    // Adding here with a null parent throws NullPointerException, so true needs a real parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TaskFieldCardRowBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error below with its id.
    int id;
    missingId: {
      // With six checks, the order here decides which name is reported; iv_preview and
      // tv_users_names both absent reports iv_preview.
      id = R.id.iv_preview;
      AppCompatImageView ivPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivPreview == null) {
        break missingId;
      }

      id = R.id.rl_holder;
      RoundedLayout rlHolder = ViewBindings.findChildViewById(rootView, id);
      if (rlHolder == null) {
        break missingId;
      }

      id = R.id.tv_materials_info;
      TextView tvMaterialsInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvMaterialsInfo == null) {
        break missingId;
      }

      id = R.id.tv_task_date;
      TextView tvTaskDate = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskDate == null) {
        break missingId;
      }

      id = R.id.tv_task_name;
      TextView tvTaskName = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskName == null) {
        break missingId;
      }

      id = R.id.tv_users_names;
      TextView tvUsersNames = ViewBindings.findChildViewById(rootView, id);
      if (tvUsersNames == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root, matching the type getRoot returns.
      return new TaskFieldCardRowBinding((RelativeLayout) rootView, ivPreview, rlHolder,
          tvMaterialsInfo, tvTaskDate, tvTaskName, tvUsersNames);
    }
    // id is the one assigned just before the failing break, so the message always points at the
    // check that stopped binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
