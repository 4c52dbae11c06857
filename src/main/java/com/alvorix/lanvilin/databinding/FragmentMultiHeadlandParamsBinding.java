/*
 * Collects the multi-headland parameters layout's views into typed final fields. inflate creates
 * the hierarchy from R.layout.fragment_multi_headland_params and forwards it to bind. bind
 * resolves each of the twelve child views by id in a fixed order and passes them, with the root,
 * to the private constructor. Construction either leaves every reference non-null or fails with an
 * exception naming the first id that was not found.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.gps_guidance.view.custom.EditTextDecimalAdjustSimple;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.alvorix.lanvilin.R;

public final class FragmentMultiHeadlandParamsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnCancelMhRingCount;

  @NonNull
  public final MaterialButton btnMinus;

  @NonNull
  public final MaterialButton btnPlus;

  @NonNull
  public final MaterialButton btnSaveMhRingCount;

  /**
   * Held as the custom type, so a view with this id must be of that class for bind to succeed.
   */
  @NonNull
  public final EditTextDecimalAdjustSimple etHeadlands;

  @NonNull
  public final RecyclerView rvMhlpInnerPatterns;

  @NonNull
  public final ScrollView svMhlp;

  @NonNull
  public final SwitchMaterial swRoundedCorners;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvMhlpInnerPatternMessage;

  /**
   * Declared as plain View, so any view class under this id satisfies the binding.
   */
  @NonNull
  public final View v2Separator;

  @NonNull
  public final View vSeparator;

  private FragmentMultiHeadlandParamsBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnCancelMhRingCount, @NonNull MaterialButton btnMinus,
      @NonNull MaterialButton btnPlus, @NonNull MaterialButton btnSaveMhRingCount,
      @NonNull EditTextDecimalAdjustSimple etHeadlands, @NonNull RecyclerView rvMhlpInnerPatterns,
      @NonNull ScrollView svMhlp, @NonNull SwitchMaterial swRoundedCorners,
      @NonNull TextView title, @NonNull TextView tvMhlpInnerPatternMessage, @NonNull View v2Separator,
      @NonNull View vSeparator) {
    this.rootView = rootView;
    this.btnCancelMhRingCount = btnCancelMhRingCount;
    this.btnMinus = btnMinus;
    this.btnPlus = btnPlus;
    this.btnSaveMhRingCount = btnSaveMhRingCount;
    this.etHeadlands = etHeadlands;
    this.rvMhlpInnerPatterns = rvMhlpInnerPatterns;
    this.svMhlp = svMhlp;
    this.swRoundedCorners = swRoundedCorners;
    this.title = title;
    this.tvMhlpInnerPatternMessage = tvMhlpInnerPatternMessage;
    this.v2Separator = v2Separator;
    this.vSeparator = vSeparator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMultiHeadlandParamsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated without container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMultiHeadlandParamsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only supplies layout params; when attachToParent is
    // true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_multi_headland_params, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMultiHeadlandParamsBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the labeled block to the error below.
    int id;
    // id always holds the id of the lookup in progress, so the code after the block can name the
    // view that was missing.
    missingId: {
      id = R.id.btn_cancel_mh_ring_count;
      // The generic lookup result is cast to the declared type on assignment, so a view with this
      // id but of another class raises ClassCastException instead of the missing-view error.
      MaterialButton btnCancelMhRingCount = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelMhRingCount == null) {
        break missingId;
      }

      id = R.id.btn_minus;
      MaterialButton btnMinus = ViewBindings.findChildViewById(rootView, id);
      if (btnMinus == null) {
        break missingId;
      }

      id = R.id.btn_plus;
      MaterialButton btnPlus = ViewBindings.findChildViewById(rootView, id);
      if (btnPlus == null) {
        break missingId;
      }

      id = R.id.btn_save_mh_ring_count;
      MaterialButton btnSaveMhRingCount = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveMhRingCount == null) {
        break missingId;
      }

      id = R.id.et_headlands;
      EditTextDecimalAdjustSimple etHeadlands = ViewBindings.findChildViewById(rootView, id);
      if (etHeadlands == null) {
        break missingId;
      }

      id = R.id.rv_mhlp_inner_patterns;
      RecyclerView rvMhlpInnerPatterns = ViewBindings.findChildViewById(rootView, id);
      if (rvMhlpInnerPatterns == null) {
        break missingId;
      }

      id = R.id.sv_mhlp;
      ScrollView svMhlp = ViewBindings.findChildViewById(rootView, id);
      if (svMhlp == null) {
        break missingId;
      }

      id = R.id.sw_rounded_corners;
      SwitchMaterial swRoundedCorners = ViewBindings.findChildViewById(rootView, id);
      if (swRoundedCorners == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_mhlp_inner_pattern_message;
      TextView tvMhlpInnerPatternMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMhlpInnerPatternMessage == null) {
        break missingId;
      }

      id = R.id.v2_separator;
      View v2Separator = ViewBindings.findChildViewById(rootView, id);
      if (v2Separator == null) {
        break missingId;
      }

      id = R.id.v_separator;
      View vSeparator = ViewBindings.findChildViewById(rootView, id);
      if (vSeparator == null) {
        break missingId;
      }

      // The root cast runs only after every lookup has succeeded, so a missing child is reported
      // before a wrong root type would be; a root that is not a LinearLayout then throws
      // ClassCastException.
      return new FragmentMultiHeadlandParamsBinding((LinearLayout) rootView,
          btnCancelMhRingCount, btnMinus, btnPlus, btnSaveMhRingCount, etHeadlands,
          rvMhlpInnerPatterns, svMhlp, swRoundedCorners, title, tvMhlpInnerPatternMessage,
          v2Separator, vSeparator);
    }
    // Resolves the failing id to its resource name so the message identifies the view, for example
    // the entry et_headlands if the decimal field is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means callers never receive a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
