/*
 * Gives typed access to the item_select_task layout, whose root is a RelativeLayout: twelve child
 * views plus the root, which is also exposed as rlTaskRow. Both inflate methods build the view
 * tree and hand it to bind, and bind can also be called directly on a tree inflated elsewhere.
 * bind checks every required id in a fixed order and only then builds the object. Any missing id
 * ends in a NullPointerException that names it.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class ItemSelectTaskBinding implements ViewBinding {
  /**
   * Returned by getRoot(); rlTaskRow refers to this same RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Declared as plain View, so any widget that carries this id binds without a cast failure.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final ImageView ivPreview;

  @NonNull
  public final LinearLayout llTaskContent;

  @NonNull
  public final ProgressBar pbTaskStatus;

  /**
   * Points to the root itself rather than a separate child; bind fills it by casting rootView.
   */
  @NonNull
  public final RelativeLayout rlTaskRow;

  @NonNull
  public final TextView tvFieldCover;

  @NonNull
  public final TextView tvFieldsInfo;

  @NonNull
  public final TextView tvOperationType;

  @NonNull
  public final TextView tvOwnerName;

  @NonNull
  public final TextView tvSplitter;

  @NonNull
  public final TextView tvTaskDate;

  @NonNull
  public final TextView tvTaskName;

  @NonNull
  public final TextView tvTaskStatus;

  /**
   * Private and reached only through bind, which has already checked every argument for null.
   */
  private ItemSelectTaskBinding(@NonNull RelativeLayout rootView, @NonNull View divider,
      @NonNull ImageView ivPreview, @NonNull LinearLayout llTaskContent,
      @NonNull ProgressBar pbTaskStatus, @NonNull RelativeLayout rlTaskRow,
      @NonNull TextView tvFieldCover, @NonNull TextView tvFieldsInfo,
      @NonNull TextView tvOperationType, @NonNull TextView tvOwnerName,
      @NonNull TextView tvSplitter, @NonNull TextView tvTaskDate, @NonNull TextView tvTaskName,
      @NonNull TextView tvTaskStatus) {
    this.rootView = rootView;
    this.divider = divider;
    this.ivPreview = ivPreview;
    this.llTaskContent = llTaskContent;
    this.pbTaskStatus = pbTaskStatus;
    this.rlTaskRow = rlTaskRow;
    this.tvFieldCover = tvFieldCover;
    this.tvFieldsInfo = tvFieldsInfo;
    this.tvOperationType = tvOperationType;
    this.tvOwnerName = tvOwnerName;
    this.tvSplitter = tvSplitter;
    this.tvTaskDate = tvTaskDate;
    this.tvTaskName = tvTaskName;
    this.tvTaskStatus = tvTaskStatus;
  }

  @NonNull
  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSelectTaskBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root element's layout_ attributes are not applied as layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSelectTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false, so the returned view is the RelativeLayout that bind casts and not the
    // parent; attachToParent true needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.item_select_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSelectTaskBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported below.
    int id;
    // The order of lookups decides the error: the first missing id in this sequence is the one
    // reported, even if later ids are also absent.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.iv_preview;
      // findChildViewById returns a generic type that is cast at this assignment, so a view with
      // this id that is not an ImageView throws ClassCastException here instead of being reported
      // as missing.
      ImageView ivPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivPreview == null) {
        break missingId;
      }

      id = R.id.ll_task_content;
      LinearLayout llTaskContent = ViewBindings.findChildViewById(rootView, id);
      if (llTaskContent == null) {
        break missingId;
      }

      id = R.id.pb_task_status;
      ProgressBar pbTaskStatus = ViewBindings.findChildViewById(rootView, id);
      if (pbTaskStatus == null) {
        break missingId;
      }

      // This cast sits between lookups. A root that is not a RelativeLayout, but has the first
      // four children, throws ClassCastException here. One that lacks, for example, iv_preview
      // throws the NullPointerException before reaching this line.
      RelativeLayout rlTaskRow = (RelativeLayout) rootView;

      id = R.id.tv_field_cover;
      TextView tvFieldCover = ViewBindings.findChildViewById(rootView, id);
      if (tvFieldCover == null) {
        break missingId;
      }

      id = R.id.tv_fields_info;
      TextView tvFieldsInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvFieldsInfo == null) {
        break missingId;
      }

      id = R.id.tv_operation_type;
      TextView tvOperationType = ViewBindings.findChildViewById(rootView, id);
      if (tvOperationType == null) {
        break missingId;
      }

      id = R.id.tv_owner_name;
      TextView tvOwnerName = ViewBindings.findChildViewById(rootView, id);
      if (tvOwnerName == null) {
        break missingId;
      }

      id = R.id.tv_splitter;
      TextView tvSplitter = ViewBindings.findChildViewById(rootView, id);
      if (tvSplitter == null) {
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

      id = R.id.tv_task_status;
      TextView tvTaskStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskStatus == null) {
        break missingId;
      }

      return new ItemSelectTaskBinding((RelativeLayout) rootView, divider, ivPreview, llTaskContent, pbTaskStatus, rlTaskRow, tvFieldCover, tvFieldsInfo, tvOperationType, tvOwnerName, tvSplitter, tvTaskDate, tvTaskName, tvTaskStatus);
    }
    // Example: if only tv_task_status is absent, all eleven earlier lookups and the root cast
    // pass, id ends as R.id.tv_task_status, and its resource name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
