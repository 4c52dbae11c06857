/*
 * Binds the material detail layout, a ConstraintLayout with two EditText views, two
 * TextInputLayout views and a Spinner, to typed fields. Both inflate overloads route to bind. bind
 * checks the five ids in a fixed order and builds the object only when all of them are found;
 * otherwise it throws a NullPointerException naming the first missing id.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.alvorix.lanvilin.R;

/**
 * Public fields are final and set once by the private constructor, which only bind calls.
 */
public final class MaterialDetailFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The EditText and TextInputLayout references come from separate id lookups, so bind never
   * checks which EditText sits inside which layout.
   */
  @NonNull
  public final EditText etMaterialDetailAdditionalInfo;

  @NonNull
  public final EditText etMaterialDetailMaterialName;

  @NonNull
  public final Spinner sMaterialDetailMeasureUnits;

  @NonNull
  public final TextInputLayout tilMaterialDetailAdditionalInfo;

  @NonNull
  public final TextInputLayout tilMaterialDetailMaterialName;

  private MaterialDetailFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText etMaterialDetailAdditionalInfo,
      @NonNull EditText etMaterialDetailMaterialName, @NonNull Spinner sMaterialDetailMeasureUnits,
      @NonNull TextInputLayout tilMaterialDetailAdditionalInfo,
      @NonNull TextInputLayout tilMaterialDetailMaterialName) {
    this.rootView = rootView;
    this.etMaterialDetailAdditionalInfo = etMaterialDetailAdditionalInfo;
    this.etMaterialDetailMaterialName = etMaterialDetailMaterialName;
    this.sMaterialDetailMeasureUnits = sMaterialDetailMeasureUnits;
    this.tilMaterialDetailAdditionalInfo = tilMaterialDetailAdditionalInfo;
    this.tilMaterialDetailMaterialName = tilMaterialDetailMaterialName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * A null parent means the root is inflated without container layout params and left unattached.
   */
  @NonNull
  public static MaterialDetailFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaterialDetailFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; the root is added explicitly below so that bind receives
    // the layout root rather than parent.
    View root = inflater.inflate(R.layout.material_detail_fragment, parent, false);
    // A true attachToParent with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in the order below and the first miss ends them. Example: if both EditText ids are
   * found but s_material_detail_measure_units is absent, the message names that id and neither
   * TextInputLayout id is checked.
   */
  @NonNull
  public static MaterialDetailFragmentBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block, leaving its id for the error message.
    int id;
    missingId: {
      id = R.id.et_material_detail_additional_info;
      EditText etMaterialDetailAdditionalInfo = ViewBindings.findChildViewById(rootView, id);
      if (etMaterialDetailAdditionalInfo == null) {
        break missingId;
      }

      id = R.id.et_material_detail_material_name;
      EditText etMaterialDetailMaterialName = ViewBindings.findChildViewById(rootView, id);
      if (etMaterialDetailMaterialName == null) {
        break missingId;
      }

      id = R.id.s_material_detail_measure_units;
      Spinner sMaterialDetailMeasureUnits = ViewBindings.findChildViewById(rootView, id);
      if (sMaterialDetailMeasureUnits == null) {
        break missingId;
      }

      id = R.id.til_material_detail_additional_info;
      TextInputLayout tilMaterialDetailAdditionalInfo = ViewBindings.findChildViewById(rootView, id);
      if (tilMaterialDetailAdditionalInfo == null) {
        break missingId;
      }

      id = R.id.til_material_detail_material_name;
      TextInputLayout tilMaterialDetailMaterialName = ViewBindings.findChildViewById(rootView, id);
      if (tilMaterialDetailMaterialName == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new MaterialDetailFragmentBinding((ConstraintLayout) rootView,
          etMaterialDetailAdditionalInfo, etMaterialDetailMaterialName, sMaterialDetailMeasureUnits,
          tilMaterialDetailAdditionalInfo, tilMaterialDetailMaterialName);
    }
    // id still holds the failed lookup's id, and getResourceName gives it as package:id/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
