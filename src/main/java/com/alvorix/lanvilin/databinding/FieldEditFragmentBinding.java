/*
 * Binds the field_edit_fragment layout, a ScrollView root whose form holds three EditTexts with
 * their TextInputLayouts, two RelativeLayouts, a unit TextView, an InvalidFieldGeometryWarningView
 * and two included rows. bind resolves twelve ids in a fixed order; the views for the last two are
 * not stored but each is passed to CropRowBinding.bind, so vCrop and vGroup are nested binding
 * objects. The holder is built only when every id is found; the first missing one is named in the
 * thrown exception.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.gps_guidance.ui.dialog.field.InvalidFieldGeometryWarningView;
import com.google.android.material.textfield.TextInputLayout;
import com.alvorix.lanvilin.R;

public final class FieldEditFragmentBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final EditText etFieldArea;

  @NonNull
  public final EditText etFieldInfo;

  @NonNull
  public final EditText etFieldName;

  @NonNull
  public final InvalidFieldGeometryWarningView invalidGeometryWarning;

  @NonNull
  public final RelativeLayout rlFieldCrop;

  @NonNull
  public final RelativeLayout rlFieldGroup;

  @NonNull
  public final TextInputLayout tilFieldArea;

  @NonNull
  public final TextInputLayout tilFieldInfo;

  @NonNull
  public final TextInputLayout tilFieldName;

  @NonNull
  public final TextView tvFieldUnit;

  /**
   * Not the view itself but a binding built by CropRowBinding.bind from the view found under
   * v_crop.
   */
  @NonNull
  public final CropRowBinding vCrop;

  /**
   * Built the same way as vCrop but from the view found under v_group, so both fields share one
   * binding type for two separate rows.
   */
  @NonNull
  public final CropRowBinding vGroup;

  private FieldEditFragmentBinding(@NonNull ScrollView rootView, @NonNull EditText etFieldArea,
      @NonNull EditText etFieldInfo, @NonNull EditText etFieldName,
      @NonNull InvalidFieldGeometryWarningView invalidGeometryWarning,
      @NonNull RelativeLayout rlFieldCrop, @NonNull RelativeLayout rlFieldGroup,
      @NonNull TextInputLayout tilFieldArea, @NonNull TextInputLayout tilFieldInfo,
      @NonNull TextInputLayout tilFieldName, @NonNull TextView tvFieldUnit,
      @NonNull CropRowBinding vCrop, @NonNull CropRowBinding vGroup) {
    this.rootView = rootView;
    this.etFieldArea = etFieldArea;
    this.etFieldInfo = etFieldInfo;
    this.etFieldName = etFieldName;
    this.invalidGeometryWarning = invalidGeometryWarning;
    this.rlFieldCrop = rlFieldCrop;
    this.rlFieldGroup = rlFieldGroup;
    this.tilFieldArea = tilFieldArea;
    this.tilFieldInfo = tilFieldInfo;
    this.tilFieldName = tilFieldName;
    this.tvFieldUnit = tvFieldUnit;
    this.vCrop = vCrop;
    this.vGroup = vGroup;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FieldEditFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FieldEditFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.field_edit_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FieldEditFragmentBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block to the error below.
    int id;
    missingId: {
      // Lookups run in a fixed order starting here, and id is reassigned before each one; for
      // example, if et_field_name were the first absent id, the area and info lookups would pass
      // and the message would name et_field_name.
      id = R.id.et_field_area;
      EditText etFieldArea = ViewBindings.findChildViewById(rootView, id);
      if (etFieldArea == null) {
        break missingId;
      }

      id = R.id.et_field_info;
      EditText etFieldInfo = ViewBindings.findChildViewById(rootView, id);
      if (etFieldInfo == null) {
        break missingId;
      }

      id = R.id.et_field_name;
      EditText etFieldName = ViewBindings.findChildViewById(rootView, id);
      if (etFieldName == null) {
        break missingId;
      }

      id = R.id.invalid_geometry_warning;
      InvalidFieldGeometryWarningView invalidGeometryWarning = ViewBindings.findChildViewById(rootView, id);
      if (invalidGeometryWarning == null) {
        break missingId;
      }

      id = R.id.rl_field_crop;
      RelativeLayout rlFieldCrop = ViewBindings.findChildViewById(rootView, id);
      if (rlFieldCrop == null) {
        break missingId;
      }

      id = R.id.rl_field_group;
      RelativeLayout rlFieldGroup = ViewBindings.findChildViewById(rootView, id);
      if (rlFieldGroup == null) {
        break missingId;
      }

      id = R.id.til_field_area;
      TextInputLayout tilFieldArea = ViewBindings.findChildViewById(rootView, id);
      if (tilFieldArea == null) {
        break missingId;
      }

      id = R.id.til_field_info;
      TextInputLayout tilFieldInfo = ViewBindings.findChildViewById(rootView, id);
      if (tilFieldInfo == null) {
        break missingId;
      }

      id = R.id.til_field_name;
      TextInputLayout tilFieldName = ViewBindings.findChildViewById(rootView, id);
      if (tilFieldName == null) {
        break missingId;
      }

      id = R.id.tv_field_unit;
      TextView tvFieldUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvFieldUnit == null) {
        break missingId;
      }

      id = R.id.v_crop;
      // Looked up as a plain View, since the included row is handed to CropRowBinding.bind instead
      // of being kept.
      View vCrop = ViewBindings.findChildViewById(rootView, id);
      if (vCrop == null) {
        break missingId;
      }
      // The nested bind runs before v_group is even looked up, so anything it throws surfaces
      // before the checks below.
      CropRowBinding binding_vCrop = CropRowBinding.bind(vCrop);

      id = R.id.v_group;
      View vGroup = ViewBindings.findChildViewById(rootView, id);
      if (vGroup == null) {
        break missingId;
      }
      // Same nested step for the second row; only after both nested bindings exist is the holder
      // constructed.
      CropRowBinding binding_vGroup = CropRowBinding.bind(vGroup);

      // The ScrollView cast comes last, so a root of another type fails only after all twelve
      // lookups and both nested binds have run.
      return new FieldEditFragmentBinding((ScrollView) rootView, etFieldArea, etFieldInfo,
          etFieldName, invalidGeometryWarning, rlFieldCrop, rlFieldGroup, tilFieldArea, tilFieldInfo,
          tilFieldName, tvFieldUnit, binding_vCrop, binding_vGroup);
    }
    // id still holds the last value assigned inside the block, which is the one whose lookup
    // returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
