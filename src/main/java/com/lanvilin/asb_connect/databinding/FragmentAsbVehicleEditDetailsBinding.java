/*
 * Binds the fragment_asb_vehicle_edit_details form layout to 23 typed fields under a LinearLayout
 * root: eleven et inputs, eleven til TextInputLayouts that pair with them by name suffix, and one
 * image. Seven inputs are MaterialAutoCompleteTextView and four are TextInputEditText. inflate
 * builds the tree and calls bind, which checks the ids in a fixed order and stops at the first
 * missing one with a NullPointerException. Otherwise it returns a binding in which every field
 * holds a found view.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.lanvilin.asb_connect.R;

public final class FragmentAsbVehicleEditDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The et fields use two widget types: MaterialAutoCompleteTextView can take an adapter of
   * suggestions, while TextInputEditText is plain text entry. If a widget's type changes in the
   * layout, the field type here must change too, or the typed lookup in bind throws
   * ClassCastException.
   */
  @NonNull
  public final MaterialAutoCompleteTextView etAcBrand;

  @NonNull
  public final MaterialAutoCompleteTextView etAcModel;

  @NonNull
  public final TextInputEditText etBrand;

  @NonNull
  public final MaterialAutoCompleteTextView etHitch;

  @NonNull
  public final TextInputEditText etImplementType;

  @NonNull
  public final MaterialAutoCompleteTextView etIsobus;

  @NonNull
  public final TextInputEditText etModel;

  @NonNull
  public final TextInputEditText etName;

  @NonNull
  public final MaterialAutoCompleteTextView etReverse;

  @NonNull
  public final MaterialAutoCompleteTextView etVehicleType;

  @NonNull
  public final MaterialAutoCompleteTextView etYear;

  @NonNull
  public final ImageView imMachinery;

  /**
   * The til fields pair with the et fields by suffix, for example tilAcBrand with etAcBrand,
   * giving eleven pairs in all.
   */
  @NonNull
  public final TextInputLayout tilAcBrand;

  @NonNull
  public final TextInputLayout tilAcModel;

  @NonNull
  public final TextInputLayout tilBrand;

  @NonNull
  public final TextInputLayout tilHitch;

  @NonNull
  public final TextInputLayout tilImplementType;

  @NonNull
  public final TextInputLayout tilIsobus;

  @NonNull
  public final TextInputLayout tilModel;

  @NonNull
  public final TextInputLayout tilName;

  @NonNull
  public final TextInputLayout tilReverse;

  @NonNull
  public final TextInputLayout tilVehicleType;

  @NonNull
  public final TextInputLayout tilYear;

  /**
   * Takes twenty-four parameters, many of them sharing a type. The call in bind must keep this
   * order, because swapping two same-typed arguments compiles yet wires the wrong view.
   */
  private FragmentAsbVehicleEditDetailsBinding(@NonNull LinearLayout rootView, @NonNull MaterialAutoCompleteTextView etAcBrand, @NonNull MaterialAutoCompleteTextView etAcModel, @NonNull TextInputEditText etBrand, @NonNull MaterialAutoCompleteTextView etHitch, @NonNull TextInputEditText etImplementType, @NonNull MaterialAutoCompleteTextView etIsobus, @NonNull TextInputEditText etModel, @NonNull TextInputEditText etName, @NonNull MaterialAutoCompleteTextView etReverse, @NonNull MaterialAutoCompleteTextView etVehicleType, @NonNull MaterialAutoCompleteTextView etYear, @NonNull ImageView imMachinery, @NonNull TextInputLayout tilAcBrand, @NonNull TextInputLayout tilAcModel, @NonNull TextInputLayout tilBrand, @NonNull TextInputLayout tilHitch, @NonNull TextInputLayout tilImplementType, @NonNull TextInputLayout tilIsobus, @NonNull TextInputLayout tilModel, @NonNull TextInputLayout tilName, @NonNull TextInputLayout tilReverse, @NonNull TextInputLayout tilVehicleType, @NonNull TextInputLayout tilYear) {
    this.rootView = rootView;
    this.etAcBrand = etAcBrand;
    this.etAcModel = etAcModel;
    this.etBrand = etBrand;
    this.etHitch = etHitch;
    this.etImplementType = etImplementType;
    this.etIsobus = etIsobus;
    this.etModel = etModel;
    this.etName = etName;
    this.etReverse = etReverse;
    this.etVehicleType = etVehicleType;
    this.etYear = etYear;
    this.imMachinery = imMachinery;
    this.tilAcBrand = tilAcBrand;
    this.tilAcModel = tilAcModel;
    this.tilBrand = tilBrand;
    this.tilHitch = tilHitch;
    this.tilImplementType = tilImplementType;
    this.tilIsobus = tilIsobus;
    this.tilModel = tilModel;
    this.tilName = tilName;
    this.tilReverse = tilReverse;
    this.tilVehicleType = tilVehicleType;
    this.tilYear = tilYear;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAsbVehicleEditDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root gets no container layout params and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAsbVehicleEditDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; parent only informs the root's layout params. attachToParent
    // true with a null parent fails with NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_asb_vehicle_edit_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Never returns null: it either returns a fully populated binding or throws.
   */
  @NonNull
  public static FragmentAsbVehicleEditDetailsBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, so after a break it names the missing view.
    int id;
    // Lookups run in alphabetical order of id: every et field, then im_machinery, then every til
    // field. If both et_year and til_year are missing, only et_year is reported, because checking
    // stops at the first failure.
    missingId: {
      id = R.id.et_ac_brand;
      MaterialAutoCompleteTextView etAcBrand = ViewBindings.findChildViewById(rootView, id);
      if (etAcBrand == null) {
        break missingId;
      }

      id = R.id.et_ac_model;
      MaterialAutoCompleteTextView etAcModel = ViewBindings.findChildViewById(rootView, id);
      if (etAcModel == null) {
        break missingId;
      }

      // et_brand is a TextInputEditText, unlike the auto-complete fields before it. The generic
      // lookup casts to whatever type the local variable declares.
      id = R.id.et_brand;
      TextInputEditText etBrand = ViewBindings.findChildViewById(rootView, id);
      if (etBrand == null) {
        break missingId;
      }

      id = R.id.et_hitch;
      MaterialAutoCompleteTextView etHitch = ViewBindings.findChildViewById(rootView, id);
      if (etHitch == null) {
        break missingId;
      }

      id = R.id.et_implement_type;
      TextInputEditText etImplementType = ViewBindings.findChildViewById(rootView, id);
      if (etImplementType == null) {
        break missingId;
      }

      id = R.id.et_isobus;
      MaterialAutoCompleteTextView etIsobus = ViewBindings.findChildViewById(rootView, id);
      if (etIsobus == null) {
        break missingId;
      }

      id = R.id.et_model;
      TextInputEditText etModel = ViewBindings.findChildViewById(rootView, id);
      if (etModel == null) {
        break missingId;
      }

      id = R.id.et_name;
      TextInputEditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.et_reverse;
      MaterialAutoCompleteTextView etReverse = ViewBindings.findChildViewById(rootView, id);
      if (etReverse == null) {
        break missingId;
      }

      id = R.id.et_vehicle_type;
      MaterialAutoCompleteTextView etVehicleType = ViewBindings.findChildViewById(rootView, id);
      if (etVehicleType == null) {
        break missingId;
      }

      id = R.id.et_year;
      MaterialAutoCompleteTextView etYear = ViewBindings.findChildViewById(rootView, id);
      if (etYear == null) {
        break missingId;
      }

      // The single image view, checked between the inputs and the layouts.
      id = R.id.im_machinery;
      ImageView imMachinery = ViewBindings.findChildViewById(rootView, id);
      if (imMachinery == null) {
        break missingId;
      }

      // The layouts are looked up from here on. A tree that has all eleven inputs and the image
      // but no til views fails on til_ac_brand.
      id = R.id.til_ac_brand;
      TextInputLayout tilAcBrand = ViewBindings.findChildViewById(rootView, id);
      if (tilAcBrand == null) {
        break missingId;
      }

      id = R.id.til_ac_model;
      TextInputLayout tilAcModel = ViewBindings.findChildViewById(rootView, id);
      if (tilAcModel == null) {
        break missingId;
      }

      id = R.id.til_brand;
      TextInputLayout tilBrand = ViewBindings.findChildViewById(rootView, id);
      if (tilBrand == null) {
        break missingId;
      }

      id = R.id.til_hitch;
      TextInputLayout tilHitch = ViewBindings.findChildViewById(rootView, id);
      if (tilHitch == null) {
        break missingId;
      }

      id = R.id.til_implement_type;
      TextInputLayout tilImplementType = ViewBindings.findChildViewById(rootView, id);
      if (tilImplementType == null) {
        break missingId;
      }

      id = R.id.til_isobus;
      TextInputLayout tilIsobus = ViewBindings.findChildViewById(rootView, id);
      if (tilIsobus == null) {
        break missingId;
      }

      id = R.id.til_model;
      TextInputLayout tilModel = ViewBindings.findChildViewById(rootView, id);
      if (tilModel == null) {
        break missingId;
      }

      id = R.id.til_name;
      TextInputLayout tilName = ViewBindings.findChildViewById(rootView, id);
      if (tilName == null) {
        break missingId;
      }

      id = R.id.til_reverse;
      TextInputLayout tilReverse = ViewBindings.findChildViewById(rootView, id);
      if (tilReverse == null) {
        break missingId;
      }

      id = R.id.til_vehicle_type;
      TextInputLayout tilVehicleType = ViewBindings.findChildViewById(rootView, id);
      if (tilVehicleType == null) {
        break missingId;
      }

      id = R.id.til_year;
      TextInputLayout tilYear = ViewBindings.findChildViewById(rootView, id);
      if (tilYear == null) {
        break missingId;
      }

      // All 23 views have been found by this point. The root cast throws ClassCastException if the
      // layout's top view is not a LinearLayout.
      return new FragmentAsbVehicleEditDetailsBinding((LinearLayout) rootView, etAcBrand, etAcModel, etBrand, etHitch, etImplementType, etIsobus, etModel, etName, etReverse, etVehicleType, etYear, imMachinery, tilAcBrand, tilAcModel, tilBrand, tilHitch, tilImplementType, tilIsobus, tilModel, tilName, tilReverse, tilVehicleType, tilYear);
    }
    // getResourceName gives the full package:type/entry form, so a missing til_hitch yields a
    // message ending in the package name followed by :id/til_hitch.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
