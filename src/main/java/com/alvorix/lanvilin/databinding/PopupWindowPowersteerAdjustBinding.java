/*
 * Binds the popup_window_powersteer_adjust layout, rooted at a MaterialCardView, to 31 child view
 * fields: buttons, two Slider fields, four FloatingActionButtons, many text views, a switch, a
 * preset text field and three plain View fields. Either inflate method builds the tree and calls
 * bind, which looks up each child by ID in one fixed order and passes all of them to the private
 * constructor. 29 of those lookups are required, and bind throws when any of them is null. tv_25
 * and tv_75 are stored as found, so only tv25 and tv75 may be null on a finished binding.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.slider.Slider;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputLayout;
import com.alvorix.lanvilin.R;

public final class PopupWindowPowersteerAdjustBinding implements ViewBinding {
  /**
   * The view bind received, cast to MaterialCardView; getRoot returns this same object.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final AppCompatImageButton btnClose;

  @NonNull
  public final MaterialButton btnPresetDetails;

  @NonNull
  public final ConstraintLayout clMotorAggressiveness;

  @NonNull
  public final ConstraintLayout clSliderAheadTime;

  /**
   * Looked up independently of tilPreset, so the binding does not check that etPreset sits inside
   * it.
   */
  @NonNull
  public final MaterialAutoCompleteTextView etPreset;

  /**
   * One of four FloatingActionButton fields told apart only by ID; the plain pair and the
   * AheadTime pair are bound separately.
   */
  @NonNull
  public final FloatingActionButton fabAdjustMinus;

  @NonNull
  public final FloatingActionButton fabAdjustMinusAheadTime;

  @NonNull
  public final FloatingActionButton fabAdjustPlus;

  @NonNull
  public final FloatingActionButton fabAdjustPlusAheadTime;

  /**
   * sliderAdjust and sliderAdjustAheadTime are separate Slider instances from distinct IDs;
   * nothing here links a slider to its buttons or labels.
   */
  @NonNull
  public final Slider sliderAdjust;

  @NonNull
  public final Slider sliderAdjustAheadTime;

  @NonNull
  public final SwitchMaterial swTiltCompensation;

  @NonNull
  public final TextInputLayout tilPreset;

  /**
   * Unlike the required fields, this one may be null, since bind never checks the tv_25 lookup;
   * callers must test it before calling any TextView method.
   */
  @Nullable
  public final TextView tv25;

  /**
   * Required, in contrast to tv25: a missing tv_25_ahead_time makes bind throw.
   */
  @NonNull
  public final TextView tv25AheadTime;

  @NonNull
  public final TextView tv50;

  @NonNull
  public final TextView tv50AheadTime;

  /**
   * May be null for the same reason as tv25, so it needs the same check before use.
   */
  @Nullable
  public final TextView tv75;

  @NonNull
  public final TextView tv75AheadTime;

  @NonNull
  public final TextView tvMax;

  @NonNull
  public final TextView tvMaxAheadTime;

  @NonNull
  public final TextView tvMin;

  @NonNull
  public final TextView tvMinAheadTime;

  @NonNull
  public final TextView tvMotorParamsAutoAdjust;

  @NonNull
  public final TextView tvNotCalibratedTilt;

  @NonNull
  public final TextView tvPresetParams;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTitleAheadTime;

  /**
   * Typed as plain View, so bind accepts any view class found under this ID; the same holds for
   * vPresetDivider and vTiltSwitcherDivider.
   */
  @NonNull
  public final View vDividerAheadTime;

  @NonNull
  public final View vPresetDivider;

  @NonNull
  public final View vTiltSwitcherDivider;

  /**
   * Takes the root plus all 31 children in field order. Runs of adjacent parameters share the
   * TextView, FloatingActionButton or Slider type, so a reordered call from bind would compile and
   * bind the wrong views.
   */
  private PopupWindowPowersteerAdjustBinding(@NonNull MaterialCardView rootView,
      @NonNull AppCompatImageButton btnClose, @NonNull MaterialButton btnPresetDetails,
      @NonNull ConstraintLayout clMotorAggressiveness,
      @NonNull ConstraintLayout clSliderAheadTime,
      @NonNull MaterialAutoCompleteTextView etPreset,
      @NonNull FloatingActionButton fabAdjustMinus,
      @NonNull FloatingActionButton fabAdjustMinusAheadTime,
      @NonNull FloatingActionButton fabAdjustPlus,
      @NonNull FloatingActionButton fabAdjustPlusAheadTime, @NonNull Slider sliderAdjust,
      @NonNull Slider sliderAdjustAheadTime, @NonNull SwitchMaterial swTiltCompensation,
      @NonNull TextInputLayout tilPreset, @Nullable TextView tv25, @NonNull TextView tv25AheadTime,
      @NonNull TextView tv50, @NonNull TextView tv50AheadTime, @Nullable TextView tv75,
      @NonNull TextView tv75AheadTime, @NonNull TextView tvMax,
      @NonNull TextView tvMaxAheadTime, @NonNull TextView tvMin,
      @NonNull TextView tvMinAheadTime, @NonNull TextView tvMotorParamsAutoAdjust,
      @NonNull TextView tvNotCalibratedTilt, @NonNull TextView tvPresetParams,
      @NonNull TextView tvTitle, @NonNull TextView tvTitleAheadTime,
      @NonNull View vDividerAheadTime, @NonNull View vPresetDivider,
      @NonNull View vTiltSwitcherDivider) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnPresetDetails = btnPresetDetails;
    this.clMotorAggressiveness = clMotorAggressiveness;
    this.clSliderAheadTime = clSliderAheadTime;
    this.etPreset = etPreset;
    this.fabAdjustMinus = fabAdjustMinus;
    this.fabAdjustMinusAheadTime = fabAdjustMinusAheadTime;
    this.fabAdjustPlus = fabAdjustPlus;
    this.fabAdjustPlusAheadTime = fabAdjustPlusAheadTime;
    this.sliderAdjust = sliderAdjust;
    this.sliderAdjustAheadTime = sliderAdjustAheadTime;
    this.swTiltCompensation = swTiltCompensation;
    this.tilPreset = tilPreset;
    this.tv25 = tv25;
    this.tv25AheadTime = tv25AheadTime;
    this.tv50 = tv50;
    this.tv50AheadTime = tv50AheadTime;
    this.tv75 = tv75;
    this.tv75AheadTime = tv75AheadTime;
    this.tvMax = tvMax;
    this.tvMaxAheadTime = tvMaxAheadTime;
    this.tvMin = tvMin;
    this.tvMinAheadTime = tvMinAheadTime;
    this.tvMotorParamsAutoAdjust = tvMotorParamsAutoAdjust;
    this.tvNotCalibratedTilt = tvNotCalibratedTilt;
    this.tvPresetParams = tvPresetParams;
    this.tvTitle = tvTitle;
    this.tvTitleAheadTime = tvTitleAheadTime;
    this.vDividerAheadTime = vDividerAheadTime;
    this.vPresetDivider = vPresetDivider;
    this.vTiltSwitcherDivider = vTiltSwitcherDivider;
  }

  /**
   * Returns the card that bind received, the same object whether it came from inflate or from a
   * caller's own view.
   */
  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupWindowPowersteerAdjustBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root's XML layout params go unused, and the card stays detached until the
    // caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupWindowPowersteerAdjustBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached, using parent only for layout params; the root is added below only
    // when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.popup_window_powersteer_adjust, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the root whether or not it was attached, so a missing view throws only after
    // the root may already have been added to parent.
    return bind(root);
  }

  @NonNull
  public static PopupWindowPowersteerAdjustBinding bind(@NonNull View rootView) {
    // Looks up each child view; the first missing required one is reported by its ID.
    // tv_25 and tv_75 are optional and may be null.
    int id;
    // Each required check breaks to the code after this block with id still naming the failed
    // lookup. The checks run in this order, so if both et_preset and tv_min were absent, the
    // message would name et_preset.
    missingId: {
      id = R.id.btn_close;
      // findChildViewById is generic, so a view of another class under btn_close throws
      // ClassCastException here instead of breaking out; the same holds for each typed lookup
      // below.
      AppCompatImageButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_preset_details;
      MaterialButton btnPresetDetails = ViewBindings.findChildViewById(rootView, id);
      if (btnPresetDetails == null) {
        break missingId;
      }

      id = R.id.cl_motor_aggressiveness;
      ConstraintLayout clMotorAggressiveness = ViewBindings.findChildViewById(rootView, id);
      if (clMotorAggressiveness == null) {
        break missingId;
      }

      id = R.id.cl_slider_ahead_time;
      ConstraintLayout clSliderAheadTime = ViewBindings.findChildViewById(rootView, id);
      if (clSliderAheadTime == null) {
        break missingId;
      }

      id = R.id.et_preset;
      MaterialAutoCompleteTextView etPreset = ViewBindings.findChildViewById(rootView, id);
      if (etPreset == null) {
        break missingId;
      }

      id = R.id.fab_adjust_minus;
      FloatingActionButton fabAdjustMinus = ViewBindings.findChildViewById(rootView, id);
      if (fabAdjustMinus == null) {
        break missingId;
      }

      id = R.id.fab_adjust_minus_ahead_time;
      FloatingActionButton fabAdjustMinusAheadTime = ViewBindings.findChildViewById(rootView, id);
      if (fabAdjustMinusAheadTime == null) {
        break missingId;
      }

      id = R.id.fab_adjust_plus;
      FloatingActionButton fabAdjustPlus = ViewBindings.findChildViewById(rootView, id);
      if (fabAdjustPlus == null) {
        break missingId;
      }

      id = R.id.fab_adjust_plus_ahead_time;
      FloatingActionButton fabAdjustPlusAheadTime = ViewBindings.findChildViewById(rootView, id);
      if (fabAdjustPlusAheadTime == null) {
        break missingId;
      }

      id = R.id.slider_adjust;
      Slider sliderAdjust = ViewBindings.findChildViewById(rootView, id);
      if (sliderAdjust == null) {
        break missingId;
      }

      id = R.id.slider_adjust_ahead_time;
      Slider sliderAdjustAheadTime = ViewBindings.findChildViewById(rootView, id);
      if (sliderAdjustAheadTime == null) {
        break missingId;
      }

      id = R.id.sw_tilt_compensation;
      SwitchMaterial swTiltCompensation = ViewBindings.findChildViewById(rootView, id);
      if (swTiltCompensation == null) {
        break missingId;
      }

      id = R.id.til_preset;
      TextInputLayout tilPreset = ViewBindings.findChildViewById(rootView, id);
      if (tilPreset == null) {
        break missingId;
      }

      // tv_25 gets no check: a null result is kept, and the next line overwrites id, so tv_25 can
      // never be the ID named in the exception.
      id = R.id.tv_25;
      TextView tv25 = ViewBindings.findChildViewById(rootView, id);

      // From here, id again names a required view whose absence ends the block.
      id = R.id.tv_25_ahead_time;
      TextView tv25AheadTime = ViewBindings.findChildViewById(rootView, id);
      if (tv25AheadTime == null) {
        break missingId;
      }

      id = R.id.tv_50;
      TextView tv50 = ViewBindings.findChildViewById(rootView, id);
      if (tv50 == null) {
        break missingId;
      }

      id = R.id.tv_50_ahead_time;
      TextView tv50AheadTime = ViewBindings.findChildViewById(rootView, id);
      if (tv50AheadTime == null) {
        break missingId;
      }

      // tv_75 is handled like tv_25: stored as found and never reported.
      id = R.id.tv_75;
      TextView tv75 = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tv_75_ahead_time;
      TextView tv75AheadTime = ViewBindings.findChildViewById(rootView, id);
      if (tv75AheadTime == null) {
        break missingId;
      }

      id = R.id.tv_max;
      TextView tvMax = ViewBindings.findChildViewById(rootView, id);
      if (tvMax == null) {
        break missingId;
      }

      id = R.id.tv_max_ahead_time;
      TextView tvMaxAheadTime = ViewBindings.findChildViewById(rootView, id);
      if (tvMaxAheadTime == null) {
        break missingId;
      }

      id = R.id.tv_min;
      TextView tvMin = ViewBindings.findChildViewById(rootView, id);
      if (tvMin == null) {
        break missingId;
      }

      id = R.id.tv_min_ahead_time;
      TextView tvMinAheadTime = ViewBindings.findChildViewById(rootView, id);
      if (tvMinAheadTime == null) {
        break missingId;
      }

      id = R.id.tv_motor_params_auto_adjust;
      TextView tvMotorParamsAutoAdjust = ViewBindings.findChildViewById(rootView, id);
      if (tvMotorParamsAutoAdjust == null) {
        break missingId;
      }

      id = R.id.tv_not_calibrated_tilt;
      TextView tvNotCalibratedTilt = ViewBindings.findChildViewById(rootView, id);
      if (tvNotCalibratedTilt == null) {
        break missingId;
      }

      id = R.id.tv_preset_params;
      TextView tvPresetParams = ViewBindings.findChildViewById(rootView, id);
      if (tvPresetParams == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_title_ahead_time;
      TextView tvTitleAheadTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleAheadTime == null) {
        break missingId;
      }

      id = R.id.v_divider_ahead_time;
      View vDividerAheadTime = ViewBindings.findChildViewById(rootView, id);
      if (vDividerAheadTime == null) {
        break missingId;
      }

      id = R.id.v_preset_divider;
      View vPresetDivider = ViewBindings.findChildViewById(rootView, id);
      if (vPresetDivider == null) {
        break missingId;
      }

      // Last required lookup; passing it means every field except tv25 and tv75 is non-null.
      id = R.id.v_tilt_switcher_divider;
      View vTiltSwitcherDivider = ViewBindings.findChildViewById(rootView, id);
      if (vTiltSwitcherDivider == null) {
        break missingId;
      }

      // Reached only when all 29 required lookups succeeded; the cast throws ClassCastException if
      // the root is not a MaterialCardView.
      return new PopupWindowPowersteerAdjustBinding((MaterialCardView) rootView, btnClose,
          btnPresetDetails, clMotorAggressiveness, clSliderAheadTime, etPreset, fabAdjustMinus,
          fabAdjustMinusAheadTime, fabAdjustPlus, fabAdjustPlusAheadTime, sliderAdjust,
          sliderAdjustAheadTime, swTiltCompensation, tilPreset, tv25, tv25AheadTime, tv50,
          tv50AheadTime, tv75, tv75AheadTime, tvMax, tvMaxAheadTime, tvMin, tvMinAheadTime,
          tvMotorParamsAutoAdjust, tvNotCalibratedTilt, tvPresetParams, tvTitle, tvTitleAheadTime,
          vDividerAheadTime, vPresetDivider, vTiltSwitcherDivider);
    }
    // getResourceName turns the int ID into the full resource name shown in the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers of bind and inflate never receive a partial
    // binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
