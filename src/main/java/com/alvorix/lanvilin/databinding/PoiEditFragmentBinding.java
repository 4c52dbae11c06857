/*
 * Binds the poi_edit_fragment layout to final public fields: a LinearLayout form with a CheckBox,
 * two EditTexts, three containers, two TextViews and two included category rows. bind resolves the
 * eight plain views first. It then finds each include root and wraps it with
 * PoiCategoryRowBinding.bind, so vCategory and vField are nested bindings rather than views.
 * Either every field is set or bind throws, naming the first missing ID at this level or one
 * inside an included row.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class PoiEditFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox cbObstacle;

  @NonNull
  public final EditText etDesc;

  @NonNull
  public final EditText etName;

  @NonNull
  public final LinearLayout llRadius;

  @NonNull
  public final RelativeLayout rlCategory;

  @NonNull
  public final RelativeLayout rlField;

  @NonNull
  public final TextView tvPoiDate;

  @NonNull
  public final TextView tvPoiRadius;

  /**
   * The included row's views are reached through this binding's fields, for example
   * vCategory.tvName, and its root through vCategory.getRoot().
   */
  @NonNull
  public final PoiCategoryRowBinding vCategory;

  @NonNull
  public final PoiCategoryRowBinding vField;

  private PoiEditFragmentBinding(@NonNull LinearLayout rootView, @NonNull CheckBox cbObstacle,
      @NonNull EditText etDesc, @NonNull EditText etName, @NonNull LinearLayout llRadius,
      @NonNull RelativeLayout rlCategory, @NonNull RelativeLayout rlField,
      @NonNull TextView tvPoiDate, @NonNull TextView tvPoiRadius,
      @NonNull PoiCategoryRowBinding vCategory, @NonNull PoiCategoryRowBinding vField) {
    this.rootView = rootView;
    this.cbObstacle = cbObstacle;
    this.etDesc = etDesc;
    this.etName = etName;
    this.llRadius = llRadius;
    this.rlCategory = rlCategory;
    this.rlField = rlField;
    this.tvPoiDate = tvPoiDate;
    this.tvPoiRadius = tvPoiRadius;
    this.vCategory = vCategory;
    this.vField = vField;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PoiEditFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PoiEditFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is built unattached and returned as the inflated layout. Attachment, when
    // requested, is left to the addView call below and needs a non-null parent.
    View root = inflater.inflate(R.layout.poi_edit_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PoiEditFragmentBinding bind(@NonNull View rootView) {
    // Lookups run in the order below, so the reported ID is always the earliest missing one in
    // that order.
    int id;
    missingId: {
      id = R.id.cb_obstacle;
      CheckBox cbObstacle = ViewBindings.findChildViewById(rootView, id);
      if (cbObstacle == null) {
        break missingId;
      }

      id = R.id.et_desc;
      EditText etDesc = ViewBindings.findChildViewById(rootView, id);
      if (etDesc == null) {
        break missingId;
      }

      id = R.id.et_name;
      EditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.ll_radius;
      LinearLayout llRadius = ViewBindings.findChildViewById(rootView, id);
      if (llRadius == null) {
        break missingId;
      }

      id = R.id.rl_category;
      RelativeLayout rlCategory = ViewBindings.findChildViewById(rootView, id);
      if (rlCategory == null) {
        break missingId;
      }

      id = R.id.rl_field;
      RelativeLayout rlField = ViewBindings.findChildViewById(rootView, id);
      if (rlField == null) {
        break missingId;
      }

      id = R.id.tv_poi_date;
      TextView tvPoiDate = ViewBindings.findChildViewById(rootView, id);
      if (tvPoiDate == null) {
        break missingId;
      }

      id = R.id.tv_poi_radius;
      TextView tvPoiRadius = ViewBindings.findChildViewById(rootView, id);
      if (tvPoiRadius == null) {
        break missingId;
      }

      id = R.id.v_category;
      // The include is found as a plain View because only its presence matters here; its children
      // are checked by the nested bind call.
      View vCategory = ViewBindings.findChildViewById(rootView, id);
      if (vCategory == null) {
        break missingId;
      }
      // If the included row lacks color_box, tv_name or tv_short_name, or its root is not a
      // LinearLayout, PoiCategoryRowBinding.bind throws from inside this call with its own
      // message, before v_field is looked up.
      PoiCategoryRowBinding binding_vCategory = PoiCategoryRowBinding.bind(vCategory);

      id = R.id.v_field;
      View vField = ViewBindings.findChildViewById(rootView, id);
      if (vField == null) {
        break missingId;
      }
      // vCategory and vField share one row type but are bound from different include roots, so
      // each holds its own tvName, tvShortName and colorBox.
      PoiCategoryRowBinding binding_vField = PoiCategoryRowBinding.bind(vField);

      return new PoiEditFragmentBinding((LinearLayout) rootView, cbObstacle, etDesc, etName,
          llRadius, rlCategory, rlField, tvPoiDate, tvPoiRadius, binding_vCategory, binding_vField);
    }
    // id here may be any of the ten outer IDs. A miss inside an included row never reaches this
    // line, because the nested bind throws first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
