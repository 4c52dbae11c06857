/*
 * Wraps the views of the include_calibration_indicator layout in one object of final, typed
 * fields, so callers reach them without repeated id lookups. Both inflate overloads end in bind.
 * bind checks the children in a fixed order and either calls the private constructor with all of
 * them or throws naming the first one absent. The fields are set once in the constructor and never
 * reassigned. The root view is exposed twice: through getRoot and as viewStateIndicator.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.asb_connect.R;

/**
 * Holds nineteen view references. rootView is private and exposed only through getRoot, while the
 * other eighteen are public final fields a screen can read directly.
 */
public final class IncludeCalibrationIndicatorBinding implements ViewBinding {
  /**
   * The inflated or supplied root itself, already narrowed to LinearLayoutCompat by the casts in
   * bind.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * Like the other child fields, this is never null on a built instance, because bind reaches the
   * constructor only after every required lookup has returned a view.
   */
  @NonNull
  public final LinearLayoutCompat firstStepCalibration;

  @NonNull
  public final ImageView icFirstIndicator;

  @NonNull
  public final ImageView icSecondIndicator;

  @NonNull
  public final ImageView icThirdIndicator;

  @NonNull
  public final ImageView icZeroIndicator;

  @NonNull
  public final ImageView ivVehicle;

  @NonNull
  public final LinearLayoutCompat profileNamePowersteer;

  @NonNull
  public final LinearLayoutCompat secondStepCalibration;

  @NonNull
  public final LinearLayoutCompat thirdStepCalibration;

  @NonNull
  public final TextView tvFirstStepCalibration;

  @NonNull
  public final TextView tvProfileNamePowersteer;

  @NonNull
  public final TextView tvSecondStepCalibration;

  @NonNull
  public final TextView tvThirdStepCalibration;

  @NonNull
  public final TextView tvVehicleNamePowersteer;

  @NonNull
  public final TextView tvZeroStepCalibration;

  @NonNull
  public final LinearLayoutCompat vehicleNamePowersteer;

  /**
   * Not found by id: bind assigns the root cast to LinearLayoutCompat here, so this field and
   * rootView refer to the same object.
   */
  @NonNull
  public final LinearLayoutCompat viewStateIndicator;

  @NonNull
  public final LinearLayoutCompat zeroStepCalibration;

  /**
   * Private, so bind is the only way to create an instance, and every argument has already passed
   * its null check there.
   */
  private IncludeCalibrationIndicatorBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull LinearLayoutCompat firstStepCalibration, @NonNull ImageView icFirstIndicator,
      @NonNull ImageView icSecondIndicator, @NonNull ImageView icThirdIndicator,
      @NonNull ImageView icZeroIndicator, @NonNull ImageView ivVehicle,
      @NonNull LinearLayoutCompat profileNamePowersteer,
      @NonNull LinearLayoutCompat secondStepCalibration,
      @NonNull LinearLayoutCompat thirdStepCalibration,
      @NonNull TextView tvFirstStepCalibration, @NonNull TextView tvProfileNamePowersteer,
      @NonNull TextView tvSecondStepCalibration, @NonNull TextView tvThirdStepCalibration,
      @NonNull TextView tvVehicleNamePowersteer, @NonNull TextView tvZeroStepCalibration,
      @NonNull LinearLayoutCompat vehicleNamePowersteer,
      @NonNull LinearLayoutCompat viewStateIndicator,
      @NonNull LinearLayoutCompat zeroStepCalibration) {
    this.rootView = rootView;
    this.firstStepCalibration = firstStepCalibration;
    this.icFirstIndicator = icFirstIndicator;
    this.icSecondIndicator = icSecondIndicator;
    this.icThirdIndicator = icThirdIndicator;
    this.icZeroIndicator = icZeroIndicator;
    this.ivVehicle = ivVehicle;
    this.profileNamePowersteer = profileNamePowersteer;
    this.secondStepCalibration = secondStepCalibration;
    this.thirdStepCalibration = thirdStepCalibration;
    this.tvFirstStepCalibration = tvFirstStepCalibration;
    this.tvProfileNamePowersteer = tvProfileNamePowersteer;
    this.tvSecondStepCalibration = tvSecondStepCalibration;
    this.tvThirdStepCalibration = tvThirdStepCalibration;
    this.tvVehicleNamePowersteer = tvVehicleNamePowersteer;
    this.tvZeroStepCalibration = tvZeroStepCalibration;
    this.vehicleNamePowersteer = vehicleNamePowersteer;
    this.viewStateIndicator = viewStateIndicator;
    this.zeroStepCalibration = zeroStepCalibration;
  }

  /**
   * Narrows the View return type of ViewBinding.getRoot to LinearLayoutCompat, so callers need no
   * cast.
   */
  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so LayoutInflater ignores the layout_* attributes of the layout's
   * root element. The view is left detached for the caller to place.
   */
  @NonNull
  public static IncludeCalibrationIndicatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, otherwise parent.addView throws a
   * NullPointerException after inflation has already happened.
   */
  @NonNull
  public static IncludeCalibrationIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the view, but a non-null parent still
    // supplies LayoutParams built from the root's layout_* attributes.
    View root = inflater.inflate(R.layout.include_calibration_indicator, parent, false);
    if (attachToParent) {
      // Attaching here rather than through the inflater means root is the inflated view itself,
      // which is what bind expects.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view holding this layout, not only one from inflate. The root must be a
   * LinearLayoutCompat or the casts throw ClassCastException, and a missing child throws
   * NullPointerException. For example, if ic_second_indicator is absent, id is left at
   * R.id.ic_second_indicator, the lookups after it never run, and the message ends with that id's
   * full resource name.
   */
  @NonNull
  public static IncludeCalibrationIndicatorBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one leaves the block and is reported by id.
    int id;
    // The block label and the String declared after it share the name missingId, which Java allows
    // because labels and variables live in separate namespaces.
    missingId: {
      id = R.id.first_step_calibration;
      LinearLayoutCompat firstStepCalibration = ViewBindings.findChildViewById(rootView, id);
      if (firstStepCalibration == null) {
        break missingId;
      }

      id = R.id.ic_first_indicator;
      ImageView icFirstIndicator = ViewBindings.findChildViewById(rootView, id);
      if (icFirstIndicator == null) {
        break missingId;
      }

      id = R.id.ic_second_indicator;
      ImageView icSecondIndicator = ViewBindings.findChildViewById(rootView, id);
      if (icSecondIndicator == null) {
        break missingId;
      }

      id = R.id.ic_third_indicator;
      ImageView icThirdIndicator = ViewBindings.findChildViewById(rootView, id);
      if (icThirdIndicator == null) {
        break missingId;
      }

      id = R.id.ic_zero_indicator;
      ImageView icZeroIndicator = ViewBindings.findChildViewById(rootView, id);
      if (icZeroIndicator == null) {
        break missingId;
      }

      id = R.id.iv_vehicle;
      ImageView ivVehicle = ViewBindings.findChildViewById(rootView, id);
      if (ivVehicle == null) {
        break missingId;
      }

      id = R.id.profile_name_powersteer;
      LinearLayoutCompat profileNamePowersteer = ViewBindings.findChildViewById(rootView, id);
      if (profileNamePowersteer == null) {
        break missingId;
      }

      id = R.id.second_step_calibration;
      LinearLayoutCompat secondStepCalibration = ViewBindings.findChildViewById(rootView, id);
      if (secondStepCalibration == null) {
        break missingId;
      }

      id = R.id.third_step_calibration;
      LinearLayoutCompat thirdStepCalibration = ViewBindings.findChildViewById(rootView, id);
      if (thirdStepCalibration == null) {
        break missingId;
      }

      id = R.id.tv_first_step_calibration;
      TextView tvFirstStepCalibration = ViewBindings.findChildViewById(rootView, id);
      if (tvFirstStepCalibration == null) {
        break missingId;
      }

      id = R.id.tv_profile_name_powersteer;
      TextView tvProfileNamePowersteer = ViewBindings.findChildViewById(rootView, id);
      if (tvProfileNamePowersteer == null) {
        break missingId;
      }

      id = R.id.tv_second_step_calibration;
      TextView tvSecondStepCalibration = ViewBindings.findChildViewById(rootView, id);
      if (tvSecondStepCalibration == null) {
        break missingId;
      }

      id = R.id.tv_third_step_calibration;
      TextView tvThirdStepCalibration = ViewBindings.findChildViewById(rootView, id);
      if (tvThirdStepCalibration == null) {
        break missingId;
      }

      id = R.id.tv_vehicle_name_powersteer;
      TextView tvVehicleNamePowersteer = ViewBindings.findChildViewById(rootView, id);
      if (tvVehicleNamePowersteer == null) {
        break missingId;
      }

      id = R.id.tv_zero_step_calibration;
      TextView tvZeroStepCalibration = ViewBindings.findChildViewById(rootView, id);
      if (tvZeroStepCalibration == null) {
        break missingId;
      }

      id = R.id.vehicle_name_powersteer;
      LinearLayoutCompat vehicleNamePowersteer = ViewBindings.findChildViewById(rootView, id);
      if (vehicleNamePowersteer == null) {
        break missingId;
      }

      // ViewBindings.findChildViewById searches only below the root, so the root is taken by cast
      // instead. A missing earlier child is reported before this cast can fail.
      LinearLayoutCompat viewStateIndicator = (LinearLayoutCompat) rootView;

      id = R.id.zero_step_calibration;
      LinearLayoutCompat zeroStepCalibration = ViewBindings.findChildViewById(rootView, id);
      if (zeroStepCalibration == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeeded. The same cast as above is repeated to
      // type the rootView argument.
      return new IncludeCalibrationIndicatorBinding((LinearLayoutCompat) rootView,
          firstStepCalibration, icFirstIndicator, icSecondIndicator, icThirdIndicator,
          icZeroIndicator, ivVehicle, profileNamePowersteer, secondStepCalibration,
          thirdStepCalibration, tvFirstStepCalibration, tvProfileNamePowersteer,
          tvSecondStepCalibration, tvThirdStepCalibration, tvVehicleNamePowersteer,
          tvZeroStepCalibration, vehicleNamePowersteer, viewStateIndicator, zeroStepCalibration);
    }
    // id still holds the last value assigned, which is the id whose lookup returned null, so the
    // message names the first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
