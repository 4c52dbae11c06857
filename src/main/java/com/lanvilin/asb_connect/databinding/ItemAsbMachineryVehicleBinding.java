/*
 * Holds typed references to the views of the item_asb_machinery_vehicle layout, so callers can
 * reach its buttons, text fields, images, guideline and groups without their own lookups.
 * Instances come from inflate or bind. inflate builds the view tree from the layout resource and
 * hands its root to bind. bind looks up each required child by ID and passes them all to the
 * private constructor. If any lookup fails, bind throws a NullPointerException naming the first
 * missing resource, so the layout and this class must keep the same IDs and view types.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.asb_connect.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

/**
 * Every field is final and set once in the constructor, and each one points into the tree whose
 * root getRoot returns.
 */
public final class ItemAsbMachineryVehicleBinding implements ViewBinding {
  /**
   * Root of the tree that was bound. bind casts it to MaterialCardView, so a root of any other
   * type fails with a ClassCastException rather than the missing-view error.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton btnEdit;

  @NonNull
  public final MaterialButton btnRemove;

  /**
   * A ConstraintLayout Group applies a visibility change to every view it references, so related
   * rows can be shown or hidden together through this one object.
   */
  @NonNull
  public final Group calibrationGroup;

  @NonNull
  public final ConstraintLayout clContainer;

  /**
   * Layout-only anchor that other views are constrained to; it draws nothing itself.
   */
  @NonNull
  public final Guideline glStartStartTrialPhone;

  @NonNull
  public final AppCompatImageView imCalibrationPrecise;

  @NonNull
  public final AppCompatImageView imCalibrationTurnAngle;

  @NonNull
  public final AppCompatImageView imCanLabel;

  @NonNull
  public final AppCompatImageView imImage;

  /**
   * Declared as a plain ImageView, so only ImageView methods are available here without a cast.
   */
  @NonNull
  public final ImageView ivAngleCalibrationIcon;

  @NonNull
  public final ImageView ivProfileIcon;

  @NonNull
  public final ImageView ivRearAxe;

  @NonNull
  public final ImageView ivTiltCompensationIcon;

  @NonNull
  public final ImageView ivWheelBase;

  @NonNull
  public final Group profileInfoGroup;

  /**
   * Same object as rootView. bind takes it from the cast root rather than from an ID lookup, and
   * exposes it as a public field while rootView backs getRoot.
   */
  @NonNull
  public final MaterialCardView rootContainer;

  @NonNull
  public final TextView tvAngleCalibrationTitle;

  @NonNull
  public final TextView tvAngleCalibrationValue;

  @NonNull
  public final TextView tvAxesTitle;

  @NonNull
  public final TextView tvAxesValue;

  @NonNull
  public final TextView tvCalibrationPrecise;

  @NonNull
  public final TextView tvCalibrationPreciseTitle;

  @NonNull
  public final TextView tvCalibrationTurnAngle;

  @NonNull
  public final TextView tvCalibrationTurnAngleTitle;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvProfileTitle;

  @NonNull
  public final TextView tvProfileValue;

  @NonNull
  public final TextView tvTiltCompensationTitle;

  @NonNull
  public final TextView tvTiltCompensationValue;

  @NonNull
  public final TextView tvWheelBase;

  @NonNull
  public final TextView tvWheelBaseTitle;

  @NonNull
  public final Group vehicleCalibrationGroup;

  @NonNull
  public final Group wheelBaseGroup;

  /**
   * Private, so instances only come from bind, which has already checked that every argument is
   * non-null.
   */
  private ItemAsbMachineryVehicleBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton btnEdit, @NonNull MaterialButton btnRemove,
      @NonNull Group calibrationGroup, @NonNull ConstraintLayout clContainer,
      @NonNull Guideline glStartStartTrialPhone, @NonNull AppCompatImageView imCalibrationPrecise,
      @NonNull AppCompatImageView imCalibrationTurnAngle, @NonNull AppCompatImageView imCanLabel,
      @NonNull AppCompatImageView imImage, @NonNull ImageView ivAngleCalibrationIcon,
      @NonNull ImageView ivProfileIcon, @NonNull ImageView ivRearAxe,
      @NonNull ImageView ivTiltCompensationIcon, @NonNull ImageView ivWheelBase,
      @NonNull Group profileInfoGroup, @NonNull MaterialCardView rootContainer,
      @NonNull TextView tvAngleCalibrationTitle, @NonNull TextView tvAngleCalibrationValue,
      @NonNull TextView tvAxesTitle, @NonNull TextView tvAxesValue,
      @NonNull TextView tvCalibrationPrecise, @NonNull TextView tvCalibrationPreciseTitle,
      @NonNull TextView tvCalibrationTurnAngle, @NonNull TextView tvCalibrationTurnAngleTitle,
      @NonNull TextView tvName, @NonNull TextView tvProfileTitle, @NonNull TextView tvProfileValue,
      @NonNull TextView tvTiltCompensationTitle, @NonNull TextView tvTiltCompensationValue,
      @NonNull TextView tvWheelBase, @NonNull TextView tvWheelBaseTitle,
      @NonNull Group vehicleCalibrationGroup, @NonNull Group wheelBaseGroup) {
    // Plain stores; their order does not matter because all the views already exist.
    this.rootView = rootView;
    this.btnEdit = btnEdit;
    this.btnRemove = btnRemove;
    this.calibrationGroup = calibrationGroup;
    this.clContainer = clContainer;
    this.glStartStartTrialPhone = glStartStartTrialPhone;
    this.imCalibrationPrecise = imCalibrationPrecise;
    this.imCalibrationTurnAngle = imCalibrationTurnAngle;
    this.imCanLabel = imCanLabel;
    this.imImage = imImage;
    this.ivAngleCalibrationIcon = ivAngleCalibrationIcon;
    this.ivProfileIcon = ivProfileIcon;
    this.ivRearAxe = ivRearAxe;
    this.ivTiltCompensationIcon = ivTiltCompensationIcon;
    this.ivWheelBase = ivWheelBase;
    this.profileInfoGroup = profileInfoGroup;
    this.rootContainer = rootContainer;
    this.tvAngleCalibrationTitle = tvAngleCalibrationTitle;
    this.tvAngleCalibrationValue = tvAngleCalibrationValue;
    this.tvAxesTitle = tvAxesTitle;
    this.tvAxesValue = tvAxesValue;
    this.tvCalibrationPrecise = tvCalibrationPrecise;
    this.tvCalibrationPreciseTitle = tvCalibrationPreciseTitle;
    this.tvCalibrationTurnAngle = tvCalibrationTurnAngle;
    this.tvCalibrationTurnAngleTitle = tvCalibrationTurnAngleTitle;
    this.tvName = tvName;
    this.tvProfileTitle = tvProfileTitle;
    this.tvProfileValue = tvProfileValue;
    this.tvTiltCompensationTitle = tvTiltCompensationTitle;
    this.tvTiltCompensationValue = tvTiltCompensationValue;
    this.tvWheelBase = tvWheelBase;
    this.tvWheelBaseTitle = tvWheelBaseTitle;
    this.vehicleCalibrationGroup = vehicleCalibrationGroup;
    this.wheelBaseGroup = wheelBaseGroup;
  }

  /**
   * Satisfies ViewBinding by returning the card passed to bind, identical to rootContainer.
   */
  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes are not resolved against a container
   * and nothing is attached. The caller adds getRoot to a parent itself.
   */
  @NonNull
  public static ItemAsbMachineryVehicleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Lets the parent shape the root's LayoutParams while deciding separately whether to attach it.
   */
  @NonNull
  public static ItemAsbMachineryVehicleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that the inflater returns the layout root itself; when
    // attachToRoot is true, LayoutInflater returns the parent instead.
    View root = inflater.inflate(R.layout.item_asb_machinery_vehicle, parent, false);
    // Attaching happens by hand after inflation, so passing attachToParent as true requires a
    // non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // Whether attached or not, the root is resolved the same way from here on.
    return bind(root);
  }

  /**
   * Works on any tree already inflated from this layout. rootView must be a MaterialCardView that
   * contains every ID checked below.
   */
  @NonNull
  public static ItemAsbMachineryVehicleBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first one missing breaks out
    // of the block so its resource name can be reported.
    int id;
    // id is written before each lookup, so after a break it still holds the ID whose lookup
    // returned null. Only a full pass through all the lookups reaches the return inside the block.
    missingId: {
      id = R.id.btn_edit;
      // findChildViewById searches below rootView, not rootView itself. A view of a different
      // class registered under the same ID fails the assignment with a ClassCastException, not a
      // null result.
      MaterialButton btnEdit = ViewBindings.findChildViewById(rootView, id);
      if (btnEdit == null) {
        break missingId;
      }

      id = R.id.btn_remove;
      MaterialButton btnRemove = ViewBindings.findChildViewById(rootView, id);
      if (btnRemove == null) {
        break missingId;
      }

      id = R.id.calibration_group;
      Group calibrationGroup = ViewBindings.findChildViewById(rootView, id);
      if (calibrationGroup == null) {
        break missingId;
      }

      id = R.id.cl_container;
      ConstraintLayout clContainer = ViewBindings.findChildViewById(rootView, id);
      if (clContainer == null) {
        break missingId;
      }

      id = R.id.gl_start_start_trial_phone;
      Guideline glStartStartTrialPhone = ViewBindings.findChildViewById(rootView, id);
      if (glStartStartTrialPhone == null) {
        break missingId;
      }

      id = R.id.im_calibration_precise;
      AppCompatImageView imCalibrationPrecise = ViewBindings.findChildViewById(rootView, id);
      if (imCalibrationPrecise == null) {
        break missingId;
      }

      id = R.id.im_calibration_turn_angle;
      AppCompatImageView imCalibrationTurnAngle = ViewBindings.findChildViewById(rootView, id);
      if (imCalibrationTurnAngle == null) {
        break missingId;
      }

      id = R.id.im_can_label;
      AppCompatImageView imCanLabel = ViewBindings.findChildViewById(rootView, id);
      if (imCanLabel == null) {
        break missingId;
      }

      id = R.id.im_image;
      AppCompatImageView imImage = ViewBindings.findChildViewById(rootView, id);
      if (imImage == null) {
        break missingId;
      }

      id = R.id.iv_angle_calibration_icon;
      ImageView ivAngleCalibrationIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivAngleCalibrationIcon == null) {
        break missingId;
      }

      id = R.id.iv_profile_icon;
      ImageView ivProfileIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivProfileIcon == null) {
        break missingId;
      }

      id = R.id.iv_rear_axe;
      ImageView ivRearAxe = ViewBindings.findChildViewById(rootView, id);
      if (ivRearAxe == null) {
        break missingId;
      }

      id = R.id.iv_tilt_compensation_icon;
      ImageView ivTiltCompensationIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivTiltCompensationIcon == null) {
        break missingId;
      }

      id = R.id.iv_wheel_base;
      ImageView ivWheelBase = ViewBindings.findChildViewById(rootView, id);
      if (ivWheelBase == null) {
        break missingId;
      }

      id = R.id.profile_info_group;
      Group profileInfoGroup = ViewBindings.findChildViewById(rootView, id);
      if (profileInfoGroup == null) {
        break missingId;
      }

      // The root is not found by ID but cast directly. This line fails with a ClassCastException
      // if the layout root changes type, before the remaining IDs are checked.
      MaterialCardView rootContainer = (MaterialCardView) rootView;

      id = R.id.tv_angle_calibration_title;
      TextView tvAngleCalibrationTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAngleCalibrationTitle == null) {
        break missingId;
      }

      id = R.id.tv_angle_calibration_value;
      TextView tvAngleCalibrationValue = ViewBindings.findChildViewById(rootView, id);
      if (tvAngleCalibrationValue == null) {
        break missingId;
      }

      id = R.id.tv_axes_title;
      TextView tvAxesTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAxesTitle == null) {
        break missingId;
      }

      id = R.id.tv_axes_value;
      TextView tvAxesValue = ViewBindings.findChildViewById(rootView, id);
      if (tvAxesValue == null) {
        break missingId;
      }

      id = R.id.tv_calibration_precise;
      TextView tvCalibrationPrecise = ViewBindings.findChildViewById(rootView, id);
      if (tvCalibrationPrecise == null) {
        break missingId;
      }

      id = R.id.tv_calibration_precise_title;
      TextView tvCalibrationPreciseTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCalibrationPreciseTitle == null) {
        break missingId;
      }

      id = R.id.tv_calibration_turn_angle;
      TextView tvCalibrationTurnAngle = ViewBindings.findChildViewById(rootView, id);
      if (tvCalibrationTurnAngle == null) {
        break missingId;
      }

      id = R.id.tv_calibration_turn_angle_title;
      TextView tvCalibrationTurnAngleTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCalibrationTurnAngleTitle == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_profile_title;
      TextView tvProfileTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvProfileTitle == null) {
        break missingId;
      }

      id = R.id.tv_profile_value;
      TextView tvProfileValue = ViewBindings.findChildViewById(rootView, id);
      if (tvProfileValue == null) {
        break missingId;
      }

      id = R.id.tv_tilt_compensation_title;
      TextView tvTiltCompensationTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTiltCompensationTitle == null) {
        break missingId;
      }

      id = R.id.tv_tilt_compensation_value;
      TextView tvTiltCompensationValue = ViewBindings.findChildViewById(rootView, id);
      if (tvTiltCompensationValue == null) {
        break missingId;
      }

      id = R.id.tv_wheel_base;
      TextView tvWheelBase = ViewBindings.findChildViewById(rootView, id);
      if (tvWheelBase == null) {
        break missingId;
      }

      id = R.id.tv_wheel_base_title;
      TextView tvWheelBaseTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvWheelBaseTitle == null) {
        break missingId;
      }

      id = R.id.vehicle_calibration_group;
      Group vehicleCalibrationGroup = ViewBindings.findChildViewById(rootView, id);
      if (vehicleCalibrationGroup == null) {
        break missingId;
      }

      id = R.id.wheel_base_group;
      Group wheelBaseGroup = ViewBindings.findChildViewById(rootView, id);
      if (wheelBaseGroup == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. rootView is cast again here for the private
      // field, so rootView and rootContainer refer to the same card.
      return new ItemAsbMachineryVehicleBinding((MaterialCardView) rootView, btnEdit, btnRemove,
          calibrationGroup, clContainer, glStartStartTrialPhone, imCalibrationPrecise,
          imCalibrationTurnAngle, imCanLabel, imImage, ivAngleCalibrationIcon, ivProfileIcon,
          ivRearAxe, ivTiltCompensationIcon, ivWheelBase, profileInfoGroup, rootContainer,
          tvAngleCalibrationTitle, tvAngleCalibrationValue, tvAxesTitle, tvAxesValue,
          tvCalibrationPrecise, tvCalibrationPreciseTitle, tvCalibrationTurnAngle,
          tvCalibrationTurnAngleTitle, tvName, tvProfileTitle, tvProfileValue,
          tvTiltCompensationTitle, tvTiltCompensationValue, tvWheelBase, tvWheelBaseTitle,
          vehicleCalibrationGroup, wheelBaseGroup);
    }
    // Converts the numeric ID into its full resource name for the message. getResourceName throws
    // Resources.NotFoundException if these resources do not know the ID.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception reports a layout that lacks a view this binding requires. No partly built
    // instance is returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
