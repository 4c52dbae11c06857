/*
 * Binds the item_asb_dashboard_other_params layout, whose root is a FrameLayout with a
 * ConstraintLayout found by id beneath it. inflate builds the tree and calls bind, which walks the
 * ids in a fixed order. Six views are required, and bind throws a NullPointerException naming the
 * first one that is missing. btnNext and imNext are taken as found, so they may be null in the
 * returned binding, and callers must null-check those two fields before use.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.asb_connect.R;
import com.lanvilin.asb_connect.presentation.common.view.StatusTextView;
import com.google.android.material.button.MaterialButton;

public final class ItemAsbDashboardOtherParamsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Null when the inflated layout has no btn_next view; bind never rejects its absence.
   */
  @Nullable
  public final MaterialButton btnNext;

  @NonNull
  public final ConstraintLayout clMainView;

  /**
   * Same rule as btnNext: null when im_next is absent.
   */
  @Nullable
  public final AppCompatImageView imNext;

  @NonNull
  public final AppCompatImageView ivItemIcon;

  @NonNull
  public final StatusTextView stvItemStatus;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvTitle;

  private ItemAsbDashboardOtherParamsBinding(@NonNull FrameLayout rootView,
      @Nullable MaterialButton btnNext, @NonNull ConstraintLayout clMainView,
      @Nullable AppCompatImageView imNext, @NonNull AppCompatImageView ivItemIcon,
      @NonNull StatusTextView stvItemStatus, @NonNull TextView tvName, @NonNull TextView tvStatus,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.clMainView = clMainView;
    this.imNext = imNext;
    this.ivItemIcon = ivItemIcon;
    this.stvItemStatus = stvItemStatus;
    this.tvName = tvName;
    this.tvStatus = tvStatus;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAsbDashboardOtherParamsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAsbDashboardOtherParamsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind receives the FrameLayout root; attaching, if asked, follows with
    // a non-null parent required.
    View root = inflater.inflate(R.layout.item_asb_dashboard_other_params, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAsbDashboardOtherParamsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // btn_next and im_next are optional in this layout
      id = R.id.btn_next;
      // No null check follows, so a missing btn_next does not stop binding. id is overwritten by
      // the next step, so this id never reaches the error message.
      MaterialButton btnNext = ViewBindings.findChildViewById(rootView, id);

      id = R.id.cl_main_view;
      ConstraintLayout clMainView = ViewBindings.findChildViewById(rootView, id);
      if (clMainView == null) {
        break missingId;
      }

      id = R.id.im_next;
      // As with btn_next, a null result is kept and passed to the constructor.
      AppCompatImageView imNext = ViewBindings.findChildViewById(rootView, id);

      id = R.id.iv_item_icon;
      AppCompatImageView ivItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivItemIcon == null) {
        break missingId;
      }

      id = R.id.stv_item_status;
      StatusTextView stvItemStatus = ViewBindings.findChildViewById(rootView, id);
      if (stvItemStatus == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires a FrameLayout root; the two optional views go in as whatever the lookups
      // returned, possibly null.
      return new ItemAsbDashboardOtherParamsBinding((FrameLayout) rootView, btnNext, clMainView,
          imNext, ivItemIcon, stvItemStatus, tvName, tvStatus, tvTitle);
    }
    // Only required views can reach here. For example, if tv_status is missing, id is
    // R.id.tv_status and the message names it, even if btn_next was missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
