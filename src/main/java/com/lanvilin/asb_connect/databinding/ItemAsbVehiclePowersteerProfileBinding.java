/*
 * Gives typed access to the views of the item_asb_vehicle_powersteer_profile layout, whose root is
 * a CardView. Either inflate method builds the tree and hands the root to bind. bind resolves
 * fifteen children by id in a fixed order, casts the root into clMainView between those lookups,
 * and passes all seventeen references to the private constructor. The first absent id ends the
 * lookups and is reported in a NullPointerException, so a layout missing several views names only
 * the earliest one in that order.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.asb_connect.R;
import com.google.android.material.button.MaterialButton;

public final class ItemAsbVehiclePowersteerProfileBinding implements ViewBinding {
  /**
   * Returned by getRoot; the same CardView object is also exposed publicly as clMainView.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final MaterialButton btnEdit;

  @NonNull
  public final MaterialButton btnRemove;

  @NonNull
  public final ConstraintLayout clBearingCalibration;

  /**
   * Not looked up by id but taken from the root, so it is the same object as rootView.
   */
  @NonNull
  public final CardView clMainView;

  @NonNull
  public final ConstraintLayout clTiltCalibration;

  @NonNull
  public final AppCompatImageView imIcon;

  @NonNull
  public final ImageView ivBearingCalibration;

  @NonNull
  public final ImageView ivCalibrationIcon;

  @NonNull
  public final AppCompatImageView ivVehicleProfileCheckedIcon;

  @NonNull
  public final ConstraintLayout selectionLayout;

  @NonNull
  public final TextView tvBearingCalibration;

  @NonNull
  public final TextView tvBearingCalibrationStatus;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvTiltCompensation;

  @NonNull
  public final TextView tvTiltCompensationStatus;

  /**
   * Typed as plain View, so a view of any class under v_mask_selected satisfies bind.
   */
  @NonNull
  public final View vMaskSelected;

  /**
   * Parameter order must match the argument order at the single call in bind. Several neighbouring
   * parameters share a type, so a swap would still compile; for example, ivBearingCalibration and
   * ivCalibrationIcon are both ImageView.
   */
  private ItemAsbVehiclePowersteerProfileBinding(@NonNull CardView rootView,
      @NonNull MaterialButton btnEdit, @NonNull MaterialButton btnRemove,
      @NonNull ConstraintLayout clBearingCalibration, @NonNull CardView clMainView,
      @NonNull ConstraintLayout clTiltCalibration, @NonNull AppCompatImageView imIcon,
      @NonNull ImageView ivBearingCalibration, @NonNull ImageView ivCalibrationIcon,
      @NonNull AppCompatImageView ivVehicleProfileCheckedIcon,
      @NonNull ConstraintLayout selectionLayout, @NonNull TextView tvBearingCalibration,
      @NonNull TextView tvBearingCalibrationStatus, @NonNull TextView tvName,
      @NonNull TextView tvTiltCompensation, @NonNull TextView tvTiltCompensationStatus,
      @NonNull View vMaskSelected) {
    this.rootView = rootView;
    this.btnEdit = btnEdit;
    this.btnRemove = btnRemove;
    this.clBearingCalibration = clBearingCalibration;
    this.clMainView = clMainView;
    this.clTiltCalibration = clTiltCalibration;
    this.imIcon = imIcon;
    this.ivBearingCalibration = ivBearingCalibration;
    this.ivCalibrationIcon = ivCalibrationIcon;
    this.ivVehicleProfileCheckedIcon = ivVehicleProfileCheckedIcon;
    this.selectionLayout = selectionLayout;
    this.tvBearingCalibration = tvBearingCalibration;
    this.tvBearingCalibrationStatus = tvBearingCalibrationStatus;
    this.tvName = tvName;
    this.tvTiltCompensation = tvTiltCompensation;
    this.tvTiltCompensationStatus = tvTiltCompensationStatus;
    this.vMaskSelected = vMaskSelected;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAsbVehiclePowersteerProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, leaving the caller to add the CardView to a container with
    // its own layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAsbVehiclePowersteerProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the return value as the CardView root rather than the parent.
    // Attaching, if asked for, happens in the next step and requires a non-null parent.
    View root = inflater.inflate(R.layout.item_asb_vehicle_powersteer_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAsbVehiclePowersteerProfileBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // The order of checks decides the reported id. With both tv_name and v_mask_selected absent,
    // the break at the tv_name check leaves id as R.id.tv_name.
    missingId: {
      id = R.id.btn_edit;
      MaterialButton btnEdit = ViewBindings.findChildViewById(rootView, id);
      if (btnEdit == null) {
        break missingId;
      }

      id = R.id.btn_remove;
      MaterialButton btnRemove = ViewBindings.findChildViewById(rootView, id);
      if (btnRemove == null) {
        break missingId;
      }

      id = R.id.cl_bearing_calibration;
      ConstraintLayout clBearingCalibration = ViewBindings.findChildViewById(rootView, id);
      if (clBearingCalibration == null) {
        break missingId;
      }

      // The root cast sits between lookups. A non-CardView root throws ClassCastException only
      // after btn_edit, btn_remove and cl_bearing_calibration were found; if one of those is
      // missing, that is reported first.
      CardView clMainView = (CardView) rootView;

      id = R.id.cl_tilt_calibration;
      ConstraintLayout clTiltCalibration = ViewBindings.findChildViewById(rootView, id);
      if (clTiltCalibration == null) {
        break missingId;
      }

      id = R.id.im_icon;
      AppCompatImageView imIcon = ViewBindings.findChildViewById(rootView, id);
      if (imIcon == null) {
        break missingId;
      }

      id = R.id.iv_bearing_calibration;
      ImageView ivBearingCalibration = ViewBindings.findChildViewById(rootView, id);
      if (ivBearingCalibration == null) {
        break missingId;
      }

      id = R.id.iv_calibration_icon;
      ImageView ivCalibrationIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivCalibrationIcon == null) {
        break missingId;
      }

      id = R.id.iv_vehicle_profile_checked_icon;
      // The generic findChildViewById result takes its type from this assignment. A view of an
      // unrelated class under this id fails with ClassCastException rather than the missing-view
      // error.
      AppCompatImageView ivVehicleProfileCheckedIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivVehicleProfileCheckedIcon == null) {
        break missingId;
      }

      id = R.id.selection_layout;
      ConstraintLayout selectionLayout = ViewBindings.findChildViewById(rootView, id);
      if (selectionLayout == null) {
        break missingId;
      }

      id = R.id.tv_bearing_calibration;
      TextView tvBearingCalibration = ViewBindings.findChildViewById(rootView, id);
      if (tvBearingCalibration == null) {
        break missingId;
      }

      id = R.id.tv_bearing_calibration_status;
      TextView tvBearingCalibrationStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvBearingCalibrationStatus == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_tilt_compensation;
      TextView tvTiltCompensation = ViewBindings.findChildViewById(rootView, id);
      if (tvTiltCompensation == null) {
        break missingId;
      }

      id = R.id.tv_tilt_compensation_status;
      TextView tvTiltCompensationStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvTiltCompensationStatus == null) {
        break missingId;
      }

      id = R.id.v_mask_selected;
      View vMaskSelected = ViewBindings.findChildViewById(rootView, id);
      if (vMaskSelected == null) {
        break missingId;
      }

      // The root is passed twice: once cast for rootView and once as clMainView.
      return new ItemAsbVehiclePowersteerProfileBinding((CardView) rootView, btnEdit, btnRemove,
          clBearingCalibration, clMainView, clTiltCalibration, imIcon, ivBearingCalibration,
          ivCalibrationIcon, ivVehicleProfileCheckedIcon, selectionLayout, tvBearingCalibration,
          tvBearingCalibrationStatus, tvName, tvTiltCompensation, tvTiltCompensationStatus,
          vMaskSelected);
    }
    // Reached only through a break, with id naming the failed lookup; getResourceName gives its
    // package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
