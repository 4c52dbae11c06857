/*
 * Binds the sort_fields_dialog layout: a LinearLayout root holding a title text and five
 * SortSelectRowView rows for crop, distance, group, name and size. The one-argument inflate
 * delegates with no parent. The three-argument inflate builds the tree and hands it to bind, which
 * resolves the six children in declaration order and stops at the first absent one. Each field is
 * assigned once in the private constructor and is final, so a holder never changes which views it
 * points to.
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

import com.lanvilin.task_manager.dialogs.bottom_sheet.SortSelectRowView;
import com.alvorix.lanvilin.R;

public final class SortFieldsDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SortSelectRowView ssvCrop;

  @NonNull
  public final SortSelectRowView ssvDistance;

  @NonNull
  public final SortSelectRowView ssvGroup;

  @NonNull
  public final SortSelectRowView ssvName;

  @NonNull
  public final SortSelectRowView ssvSize;

  @NonNull
  public final TextView tvTitle;

  private SortFieldsDialogBinding(@NonNull LinearLayout rootView,
      @NonNull SortSelectRowView ssvCrop, @NonNull SortSelectRowView ssvDistance,
      @NonNull SortSelectRowView ssvGroup, @NonNull SortSelectRowView ssvName,
      @NonNull SortSelectRowView ssvSize, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ssvCrop = ssvCrop;
    this.ssvDistance = ssvDistance;
    this.ssvGroup = ssvGroup;
    this.ssvName = ssvName;
    this.ssvSize = ssvSize;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SortFieldsDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SortFieldsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by the explicit addView rather than by the inflater, so the root is
    // always inflated detached first. It is added to parent only when attachToParent is true.
    View root = inflater.inflate(R.layout.sort_fields_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SortFieldsDialogBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block replaces six nested null checks; each failed lookup breaks out with id
    // still set to that lookup. For example, a layout with every row except ssv_size reports
    // ssv_size, and tv_title is never searched.
    missingId: {
      id = R.id.ssv_crop;
      SortSelectRowView ssvCrop = ViewBindings.findChildViewById(rootView, id);
      if (ssvCrop == null) {
        break missingId;
      }

      id = R.id.ssv_distance;
      SortSelectRowView ssvDistance = ViewBindings.findChildViewById(rootView, id);
      if (ssvDistance == null) {
        break missingId;
      }

      id = R.id.ssv_group;
      SortSelectRowView ssvGroup = ViewBindings.findChildViewById(rootView, id);
      if (ssvGroup == null) {
        break missingId;
      }

      id = R.id.ssv_name;
      SortSelectRowView ssvName = ViewBindings.findChildViewById(rootView, id);
      if (ssvName == null) {
        break missingId;
      }

      id = R.id.ssv_size;
      SortSelectRowView ssvSize = ViewBindings.findChildViewById(rootView, id);
      if (ssvSize == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a LinearLayout. A root of another type
      // passed to bind throws ClassCastException here rather than the NullPointerException below.
      return new SortFieldsDialogBinding((LinearLayout) rootView, ssvCrop, ssvDistance, ssvGroup,
          ssvName, ssvSize, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
