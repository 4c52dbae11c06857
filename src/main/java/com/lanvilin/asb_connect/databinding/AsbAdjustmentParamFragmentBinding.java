/*
 * Gives typed, direct references to the views of the asb_adjustment_param_fragment layout, so
 * callers need not look each one up by id. Both inflate methods build the view tree and pass its
 * root to bind, which finds every child by id, wraps the included preset layout in its own
 * AsbAdjustmentPresetsFragmentBinding, and hands all results to the private constructor. Most
 * lookups are required, and bind throws on the first one missing. Six (btnPresetsList,
 * clPresetsParams, flPresets, linearLayoutCompat2, linearLayoutCompat3, llPresetControls) are
 * taken as found and may be null. Every field is final and set once at construction.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.asb_connect.R;
import com.lanvilin.asb_connect.presentation.asb_adjustment.hint.AsbAdjustmentEditView;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.radiobutton.MaterialRadioButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class AsbAdjustmentParamFragmentBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; bind casts the view it receives to LinearLayoutCompat, so a
   * layout whose root has another type fails there with ClassCastException.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * Not a view but a nested binding, built by running AsbAdjustmentPresetsFragmentBinding.bind on
   * the view with id adjustPresetLayout, so that inner layout's required views must exist too.
   */
  @NonNull
  public final AsbAdjustmentPresetsFragmentBinding adjustPresetLayout;

  @NonNull
  public final AsbAdjustmentEditView aevCourseFar;

  @NonNull
  public final AsbAdjustmentEditView aevCourseNear;

  @NonNull
  public final AsbAdjustmentEditView aevCourseZero;

  @NonNull
  public final AsbAdjustmentEditView aevDistanceFar;

  @NonNull
  public final AsbAdjustmentEditView aevDistanceNear;

  @NonNull
  public final AsbAdjustmentEditView aevDistanceZero;

  @NonNull
  public final AsbAdjustmentEditView aevOutputHigh;

  @NonNull
  public final AsbAdjustmentEditView aevOutputLow;

  @NonNull
  public final Button btnCreateAsbAdjustment;

  @NonNull
  public final MaterialButton btnGetHelp;

  /**
   * Nullable because bind stores the lookup result without a check; it is null whenever the
   * inflated layout has no view with this id, so callers must test it before use.
   */
  @Nullable
  public final Button btnPresetsList;

  @NonNull
  public final Button btnSetAsbAdjustment;

  /**
   * Nullable for the same reason as btnPresetsList.
   */
  @Nullable
  public final ConstraintLayout clPresetsParams;

  @NonNull
  public final TextInputEditText etAdjustParamName;

  /**
   * Nullable for the same reason as btnPresetsList.
   */
  @Nullable
  public final FrameLayout flPresets;

  @NonNull
  public final LinearLayoutCompat linearLayoutCompat;

  /**
   * Nullable for the same reason as btnPresetsList.
   */
  @Nullable
  public final LinearLayoutCompat linearLayoutCompat2;

  /**
   * Nullable for the same reason as btnPresetsList.
   */
  @Nullable
  public final LinearLayoutCompat linearLayoutCompat3;

  @NonNull
  public final LinearLayoutCompat linearLayoutCompat4;

  /**
   * Nullable for the same reason as btnPresetsList.
   */
  @Nullable
  public final LinearLayoutCompat llPresetControls;

  @NonNull
  public final MaterialRadioButton rbAlgoV1;

  @NonNull
  public final MaterialRadioButton rbAlgoV2;

  @NonNull
  public final RadioGroup rgAlgo;

  @NonNull
  public final TextInputLayout tilAdjustName;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Private, so bind is the only way to get an instance; it stores the references without checking
   * them, because bind has already rejected a null for every non-null parameter.
   */
  private AsbAdjustmentParamFragmentBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AsbAdjustmentPresetsFragmentBinding adjustPresetLayout,
      @NonNull AsbAdjustmentEditView aevCourseFar, @NonNull AsbAdjustmentEditView aevCourseNear,
      @NonNull AsbAdjustmentEditView aevCourseZero, @NonNull AsbAdjustmentEditView aevDistanceFar,
      @NonNull AsbAdjustmentEditView aevDistanceNear,
      @NonNull AsbAdjustmentEditView aevDistanceZero, @NonNull AsbAdjustmentEditView aevOutputHigh,
      @NonNull AsbAdjustmentEditView aevOutputLow, @NonNull Button btnCreateAsbAdjustment,
      @NonNull MaterialButton btnGetHelp, @Nullable Button btnPresetsList,
      @NonNull Button btnSetAsbAdjustment, @Nullable ConstraintLayout clPresetsParams,
      @NonNull TextInputEditText etAdjustParamName, @Nullable FrameLayout flPresets,
      @NonNull LinearLayoutCompat linearLayoutCompat,
      @Nullable LinearLayoutCompat linearLayoutCompat2,
      @Nullable LinearLayoutCompat linearLayoutCompat3,
      @NonNull LinearLayoutCompat linearLayoutCompat4, @Nullable LinearLayoutCompat llPresetControls,
      @NonNull MaterialRadioButton rbAlgoV1, @NonNull MaterialRadioButton rbAlgoV2,
      @NonNull RadioGroup rgAlgo, @NonNull TextInputLayout tilAdjustName,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.adjustPresetLayout = adjustPresetLayout;
    this.aevCourseFar = aevCourseFar;
    this.aevCourseNear = aevCourseNear;
    this.aevCourseZero = aevCourseZero;
    this.aevDistanceFar = aevDistanceFar;
    this.aevDistanceNear = aevDistanceNear;
    this.aevDistanceZero = aevDistanceZero;
    this.aevOutputHigh = aevOutputHigh;
    this.aevOutputLow = aevOutputLow;
    this.btnCreateAsbAdjustment = btnCreateAsbAdjustment;
    this.btnGetHelp = btnGetHelp;
    this.btnPresetsList = btnPresetsList;
    this.btnSetAsbAdjustment = btnSetAsbAdjustment;
    this.clPresetsParams = clPresetsParams;
    this.etAdjustParamName = etAdjustParamName;
    this.flPresets = flPresets;
    this.linearLayoutCompat = linearLayoutCompat;
    this.linearLayoutCompat2 = linearLayoutCompat2;
    this.linearLayoutCompat3 = linearLayoutCompat3;
    this.linearLayoutCompat4 = linearLayoutCompat4;
    this.llPresetControls = llPresetControls;
    this.rbAlgoV1 = rbAlgoV1;
    this.rbAlgoV2 = rbAlgoV2;
    this.rgAlgo = rgAlgo;
    this.tilAdjustName = tilAdjustName;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static AsbAdjustmentParamFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AsbAdjustmentParamFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, because LayoutInflater returns the parent rather
    // than the new root when it attaches, and bind needs the layout's own root; passing parent
    // still lets the inflater make matching layout parameters.
    View root = inflater.inflate(R.layout.asb_adjustment_param_fragment, parent, false);
    // With attachToParent true, parent must be non-null, or addView throws NullPointerException
    // after inflation has already happened.
    if (attachToParent) {
      parent.addView(root);
    }
    // Any required view that is absent makes bind throw here, so inflate never returns a partly
    // filled binding.
    return bind(root);
  }

  @NonNull
  public static AsbAdjustmentParamFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each required lookup first stores its id in id, so breaking out of this block leaves id
    // naming the view that was not found; a normal run returns from inside the block and never
    // reaches the throw below.
    missingId: {
      id = R.id.adjustPresetLayout;
      View adjustPresetLayout = ViewBindings.findChildViewById(rootView, id);
      if (adjustPresetLayout == null) {
        break missingId;
      }
      // This nested bind can throw its own NullPointerException, naming a view from the included
      // layout rather than one from this layout.
      AsbAdjustmentPresetsFragmentBinding binding_adjustPresetLayout = AsbAdjustmentPresetsFragmentBinding.bind(adjustPresetLayout);

      id = R.id.aev_course_far;
      AsbAdjustmentEditView aevCourseFar = ViewBindings.findChildViewById(rootView, id);
      if (aevCourseFar == null) {
        break missingId;
      }

      id = R.id.aev_course_near;
      AsbAdjustmentEditView aevCourseNear = ViewBindings.findChildViewById(rootView, id);
      if (aevCourseNear == null) {
        break missingId;
      }

      id = R.id.aev_course_zero;
      AsbAdjustmentEditView aevCourseZero = ViewBindings.findChildViewById(rootView, id);
      if (aevCourseZero == null) {
        break missingId;
      }

      id = R.id.aev_distance_far;
      AsbAdjustmentEditView aevDistanceFar = ViewBindings.findChildViewById(rootView, id);
      if (aevDistanceFar == null) {
        break missingId;
      }

      id = R.id.aev_distance_near;
      AsbAdjustmentEditView aevDistanceNear = ViewBindings.findChildViewById(rootView, id);
      if (aevDistanceNear == null) {
        break missingId;
      }

      id = R.id.aev_distance_zero;
      AsbAdjustmentEditView aevDistanceZero = ViewBindings.findChildViewById(rootView, id);
      if (aevDistanceZero == null) {
        break missingId;
      }

      id = R.id.aev_output_high;
      AsbAdjustmentEditView aevOutputHigh = ViewBindings.findChildViewById(rootView, id);
      if (aevOutputHigh == null) {
        break missingId;
      }

      id = R.id.aev_output_low;
      AsbAdjustmentEditView aevOutputLow = ViewBindings.findChildViewById(rootView, id);
      if (aevOutputLow == null) {
        break missingId;
      }

      id = R.id.btn_create_asb_adjustment;
      Button btnCreateAsbAdjustment = ViewBindings.findChildViewById(rootView, id);
      if (btnCreateAsbAdjustment == null) {
        break missingId;
      }

      id = R.id.btn_get_help;
      MaterialButton btnGetHelp = ViewBindings.findChildViewById(rootView, id);
      if (btnGetHelp == null) {
        break missingId;
      }

      id = R.id.btn_presets_list;
      // Optional lookup with no null check; the id stored just before is overwritten at the next
      // step before any break can read it, so it never shows up in an error.
      Button btnPresetsList = ViewBindings.findChildViewById(rootView, id);

      id = R.id.btn_set_asb_adjustment;
      Button btnSetAsbAdjustment = ViewBindings.findChildViewById(rootView, id);
      if (btnSetAsbAdjustment == null) {
        break missingId;
      }

      id = R.id.cl_presets_params;
      // Optional, like btnPresetsList; a null here is stored as is.
      ConstraintLayout clPresetsParams = ViewBindings.findChildViewById(rootView, id);

      id = R.id.et_adjust_param_name;
      TextInputEditText etAdjustParamName = ViewBindings.findChildViewById(rootView, id);
      if (etAdjustParamName == null) {
        break missingId;
      }

      id = R.id.fl_presets;
      // Optional, like btnPresetsList; a null here is stored as is.
      FrameLayout flPresets = ViewBindings.findChildViewById(rootView, id);

      id = R.id.linearLayoutCompat;
      LinearLayoutCompat linearLayoutCompat = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutCompat == null) {
        break missingId;
      }

      id = R.id.linearLayoutCompat2;
      // linearLayoutCompat2 and linearLayoutCompat3 are both optional and may be stored as null.
      LinearLayoutCompat linearLayoutCompat2 = ViewBindings.findChildViewById(rootView, id);

      id = R.id.linearLayoutCompat3;
      LinearLayoutCompat linearLayoutCompat3 = ViewBindings.findChildViewById(rootView, id);

      id = R.id.linearLayoutCompat4;
      LinearLayoutCompat linearLayoutCompat4 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutCompat4 == null) {
        break missingId;
      }

      id = R.id.ll_preset_controls;
      // Optional, like btnPresetsList; a null here is stored as is.
      LinearLayoutCompat llPresetControls = ViewBindings.findChildViewById(rootView, id);

      id = R.id.rb_algo_v1;
      MaterialRadioButton rbAlgoV1 = ViewBindings.findChildViewById(rootView, id);
      if (rbAlgoV1 == null) {
        break missingId;
      }

      id = R.id.rb_algo_v2;
      MaterialRadioButton rbAlgoV2 = ViewBindings.findChildViewById(rootView, id);
      if (rbAlgoV2 == null) {
        break missingId;
      }

      id = R.id.rg_algo;
      RadioGroup rgAlgo = ViewBindings.findChildViewById(rootView, id);
      if (rgAlgo == null) {
        break missingId;
      }

      id = R.id.til_adjust_name;
      TextInputLayout tilAdjustName = ViewBindings.findChildViewById(rootView, id);
      if (tilAdjustName == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order exactly; eight of them share the
      // type AsbAdjustmentEditView, so swapping two would still compile but wire the wrong views
      // to the fields.
      return new AsbAdjustmentParamFragmentBinding((LinearLayoutCompat) rootView,
          binding_adjustPresetLayout, aevCourseFar, aevCourseNear, aevCourseZero, aevDistanceFar,
          aevDistanceNear, aevDistanceZero, aevOutputHigh, aevOutputLow, btnCreateAsbAdjustment,
          btnGetHelp, btnPresetsList, btnSetAsbAdjustment, clPresetsParams, etAdjustParamName,
          flPresets, linearLayoutCompat, linearLayoutCompat2, linearLayoutCompat3,
          linearLayoutCompat4, llPresetControls, rbAlgoV1, rbAlgoV2, rgAlgo, tilAdjustName,
          toolbar);
    }
    // Turns the int id into its package-qualified resource name, so a missing toolbar gives a
    // message ending in id/toolbar instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as a NullPointerException, so code that catches it around bind or
    // inflate will see this type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
