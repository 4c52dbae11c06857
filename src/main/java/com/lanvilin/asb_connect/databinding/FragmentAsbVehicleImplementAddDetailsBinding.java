/*
 * Wraps the fragment_asb_vehicle_implement_add_details layout in typed references to its text
 * fields, their input layouts, a radio group with two buttons and two titles. inflate builds the
 * tree and passes it to bind. bind looks up all thirteen children by id in a fixed order and
 * either passes them to the private constructor or throws, naming the first one missing. Every
 * field is required, so a bound instance never holds a null view.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.asb_connect.R;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentAsbVehicleImplementAddDetailsBinding implements ViewBinding {
  /**
   * Returned by getRoot and, unlike the other references, not looked up by id but cast from the
   * view handed to bind.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final TextInputEditText etBrand;

  @NonNull
  public final TextInputEditText etModel;

  @NonNull
  public final TextInputEditText etName;

  /**
   * Typed as MaterialAutoCompleteTextView, unlike the three TextInputEditText fields; code that
   * handles all four alike must go through their shared EditText type.
   */
  @NonNull
  public final MaterialAutoCompleteTextView etYear;

  @NonNull
  public final RadioButton rbtnNo;

  @NonNull
  public final RadioButton rbtnYes;

  /**
   * bind only checks that this group and the two radio buttons exist somewhere under the root, not
   * that the buttons sit inside the group.
   */
  @NonNull
  public final RadioGroup rgIsobusBtnGroup;

  @NonNull
  public final TextInputLayout tilBrand;

  @NonNull
  public final TextInputLayout tilModel;

  @NonNull
  public final TextInputLayout tilName;

  @NonNull
  public final TextInputLayout tilYear;

  @NonNull
  public final TextView tvIsobusTitle;

  @NonNull
  public final TextView tvTitle;

  private FragmentAsbVehicleImplementAddDetailsBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull TextInputEditText etBrand, @NonNull TextInputEditText etModel,
      @NonNull TextInputEditText etName, @NonNull MaterialAutoCompleteTextView etYear,
      @NonNull RadioButton rbtnNo, @NonNull RadioButton rbtnYes,
      @NonNull RadioGroup rgIsobusBtnGroup, @NonNull TextInputLayout tilBrand,
      @NonNull TextInputLayout tilModel, @NonNull TextInputLayout tilName,
      @NonNull TextInputLayout tilYear, @NonNull TextView tvIsobusTitle,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.etBrand = etBrand;
    this.etModel = etModel;
    this.etName = etName;
    this.etYear = etYear;
    this.rbtnNo = rbtnNo;
    this.rbtnYes = rbtnYes;
    this.rgIsobusBtnGroup = rgIsobusBtnGroup;
    this.tilBrand = tilBrand;
    this.tilModel = tilModel;
    this.tilName = tilName;
    this.tilYear = tilYear;
    this.tvIsobusTitle = tvIsobusTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAsbVehicleImplementAddDetailsBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the returned root has no container until the caller
    // adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAsbVehicleImplementAddDetailsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the parent only supplies layout params; the explicit addView needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_asb_vehicle_implement_add_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAsbVehicleImplementAddDetailsBinding bind(@NonNull View rootView) {
    // Set before every lookup, so when a break fires it still holds the id that came back null.
    int id;
    missingId: {
      // Lookups stop at the first null, so if both et_brand and tv_title are absent only et_brand
      // is reported.
      id = R.id.et_brand;
      TextInputEditText etBrand = ViewBindings.findChildViewById(rootView, id);
      if (etBrand == null) {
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

      id = R.id.et_year;
      MaterialAutoCompleteTextView etYear = ViewBindings.findChildViewById(rootView, id);
      if (etYear == null) {
        break missingId;
      }

      id = R.id.rbtn_no;
      RadioButton rbtnNo = ViewBindings.findChildViewById(rootView, id);
      if (rbtnNo == null) {
        break missingId;
      }

      id = R.id.rbtn_yes;
      RadioButton rbtnYes = ViewBindings.findChildViewById(rootView, id);
      if (rbtnYes == null) {
        break missingId;
      }

      id = R.id.rg_isobus_btn_group;
      RadioGroup rgIsobusBtnGroup = ViewBindings.findChildViewById(rootView, id);
      if (rgIsobusBtnGroup == null) {
        break missingId;
      }

      id = R.id.til_brand;
      TextInputLayout tilBrand = ViewBindings.findChildViewById(rootView, id);
      if (tilBrand == null) {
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

      id = R.id.til_year;
      TextInputLayout tilYear = ViewBindings.findChildViewById(rootView, id);
      if (tilYear == null) {
        break missingId;
      }

      id = R.id.tv_isobus_title;
      TextView tvIsobusTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvIsobusTitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Needs a LinearLayoutCompat root, else ClassCastException; any tree with that root and all
      // thirteen ids binds, whichever layout produced it.
      return new FragmentAsbVehicleImplementAddDetailsBinding((LinearLayoutCompat) rootView, etBrand,
          etModel, etName, etYear, rbtnNo, rbtnYes, rgIsobusBtnGroup, tilBrand, tilModel, tilName,
          tilYear, tvIsobusTitle, tvTitle);
    }
    // Reached only through a break; getResourceName turns the id into a name such as
    // com.lanvilin.asb_connect:id/et_brand for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
