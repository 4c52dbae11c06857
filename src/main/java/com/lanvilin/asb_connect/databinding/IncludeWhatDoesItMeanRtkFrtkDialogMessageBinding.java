/*
 * Exposes the views of the include_what_does_it_mean_rtk_frtk_dialog_message layout, a
 * ConstraintLayout root with two Guidelines and four image/text pairs named gps, dgps, rtk and
 * frtk. Both inflate overloads funnel into bind, which resolves ten child IDs in order and stops
 * at the first one not found. A successful bind yields an immutable holder whose root getRoot
 * returns.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.asb_connect.R;

public final class IncludeWhatDoesItMeanRtkFrtkDialogMessageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Guidelines are invisible ConstraintLayout helpers that serve as anchors for placing other
   * views. They are bound like any other child and must be present for bind to succeed.
   */
  @NonNull
  public final Guideline glCenterHorizontal;

  @NonNull
  public final Guideline glCenterVertical;

  /**
   * The image and text fields pair up by suffix. bind looks up all four images first, in
   * alphabetical order, then the texts, rather than pair by pair.
   */
  @NonNull
  public final ImageView ivDgps;

  @NonNull
  public final ImageView ivFrtk;

  @NonNull
  public final ImageView ivGps;

  @NonNull
  public final ImageView ivRtk;

  @NonNull
  public final TextView tvDgps;

  @NonNull
  public final TextView tvFrtk;

  @NonNull
  public final TextView tvGps;

  @NonNull
  public final TextView tvRtk;

  private IncludeWhatDoesItMeanRtkFrtkDialogMessageBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline glCenterHorizontal, @NonNull Guideline glCenterVertical,
      @NonNull ImageView ivDgps, @NonNull ImageView ivFrtk, @NonNull ImageView ivGps,
      @NonNull ImageView ivRtk, @NonNull TextView tvDgps, @NonNull TextView tvFrtk,
      @NonNull TextView tvGps, @NonNull TextView tvRtk) {
    this.rootView = rootView;
    this.glCenterHorizontal = glCenterHorizontal;
    this.glCenterVertical = glCenterVertical;
    this.ivDgps = ivDgps;
    this.ivFrtk = ivFrtk;
    this.ivGps = ivGps;
    this.ivRtk = ivRtk;
    this.tvDgps = tvDgps;
    this.tvFrtk = tvFrtk;
    this.tvGps = tvGps;
    this.tvRtk = tvRtk;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeWhatDoesItMeanRtkFrtkDialogMessageBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): no container supplies layout parameters, and nothing
    // is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeWhatDoesItMeanRtkFrtkDialogMessageBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Always false here, because with true inflate would return the parent rather than the layout
    // root.
    View root = inflater.inflate(R.layout.include_what_does_it_mean_rtk_frtk_dialog_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Unlike the card bindings, no field here is the root itself; every field is a descendant
   * located by ID.
   */
  @NonNull
  public static IncludeWhatDoesItMeanRtkFrtkDialogMessageBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its ID can be reported.
    int id;
    // Each failed check breaks out of this block. The code after the block runs only on that path,
    // since success returns from inside it.
    missingId: {
      id = R.id.gl_center_horizontal;
      // findChildViewById returns null when rootView is not a ViewGroup, so a root that is not a
      // container fails at this first check.
      Guideline glCenterHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (glCenterHorizontal == null) {
        break missingId;
      }

      id = R.id.gl_center_vertical;
      Guideline glCenterVertical = ViewBindings.findChildViewById(rootView, id);
      if (glCenterVertical == null) {
        break missingId;
      }

      id = R.id.iv_dgps;
      ImageView ivDgps = ViewBindings.findChildViewById(rootView, id);
      if (ivDgps == null) {
        break missingId;
      }

      id = R.id.iv_frtk;
      ImageView ivFrtk = ViewBindings.findChildViewById(rootView, id);
      if (ivFrtk == null) {
        break missingId;
      }

      id = R.id.iv_gps;
      ImageView ivGps = ViewBindings.findChildViewById(rootView, id);
      if (ivGps == null) {
        break missingId;
      }

      id = R.id.iv_rtk;
      ImageView ivRtk = ViewBindings.findChildViewById(rootView, id);
      if (ivRtk == null) {
        break missingId;
      }

      id = R.id.tv_dgps;
      TextView tvDgps = ViewBindings.findChildViewById(rootView, id);
      if (tvDgps == null) {
        break missingId;
      }

      id = R.id.tv_frtk;
      TextView tvFrtk = ViewBindings.findChildViewById(rootView, id);
      if (tvFrtk == null) {
        break missingId;
      }

      id = R.id.tv_gps;
      TextView tvGps = ViewBindings.findChildViewById(rootView, id);
      if (tvGps == null) {
        break missingId;
      }

      id = R.id.tv_rtk;
      TextView tvRtk = ViewBindings.findChildViewById(rootView, id);
      if (tvRtk == null) {
        break missingId;
      }

      return new IncludeWhatDoesItMeanRtkFrtkDialogMessageBinding((ConstraintLayout) rootView,
          glCenterHorizontal, glCenterVertical, ivDgps, ivFrtk, ivGps, ivRtk, tvDgps, tvFrtk, tvGps,
          tvRtk);
    }
    // If both guidelines and all images are found but tv_gps is missing, id equals R.id.tv_gps and
    // the thrown message carries its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
