/*
 * Binds the item_asb_child_success_hint_item layout to typed final fields, including a
 * StatusTextView. inflate creates the view tree and delegates to bind. bind casts the root and
 * resolves five required children in order. It either returns a holder or throws a
 * NullPointerException naming the first missing id. The fields are fixed once built.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.asb_connect.R;
import com.lanvilin.asb_connect.presentation.common.view.StatusTextView;

public final class ItemAsbChildSuccessHintItemBinding implements ViewBinding {
  /**
   * Same object as clMainView; bind uses the cast root for both, so getRoot and clMainView are
   * interchangeable.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clMainView;

  @NonNull
  public final AppCompatImageView ivIcon;

  @NonNull
  public final TextView tvGpsStatus;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final StatusTextView tvStatus;

  @NonNull
  public final TextView tvSubtitle;

  private ItemAsbChildSuccessHintItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clMainView, @NonNull AppCompatImageView ivIcon,
      @NonNull TextView tvGpsStatus, @NonNull TextView tvName, @NonNull StatusTextView tvStatus,
      @NonNull TextView tvSubtitle) {
    this.rootView = rootView;
    this.clMainView = clMainView;
    this.ivIcon = ivIcon;
    this.tvGpsStatus = tvGpsStatus;
    this.tvName = tvName;
    this.tvStatus = tvStatus;
    this.tvSubtitle = tvSubtitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAsbChildSuccessHintItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAsbChildSuccessHintItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated detached, then added by hand only when requested; a null parent with
    // attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.item_asb_child_success_hint_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAsbChildSuccessHintItemBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing required view; id then names it in the exception.
    int id;
    missingId: {
      // The root is cast up front because findChildViewById searches only beneath rootView; a root
      // that is not a ConstraintLayout throws ClassCastException before any lookup runs.
      ConstraintLayout clMainView = (ConstraintLayout) rootView;

      id = R.id.iv_icon;
      AppCompatImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tv_gps_status;
      TextView tvGpsStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvGpsStatus == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_status;
      // The generic lookup returns whatever view carries tv_status; if that view is not a
      // StatusTextView, the assignment throws ClassCastException instead of taking the
      // missing-view path.
      StatusTextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      return new ItemAsbChildSuccessHintItemBinding((ConstraintLayout) rootView, clMainView, ivIcon,
          tvGpsStatus, tvName, tvStatus, tvSubtitle);
    }
    // For a missing icon this reads com.lanvilin.asb_connect:id/iv_icon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
