/*
 * Wraps the plan_actual_material layout, a LinearLayout root whose children include a material
 * autocomplete field, a material chooser button, a measure spinner, four LinearLayout containers,
 * a RelativeLayout and three included sub-layouts. The includes actual and plan are both bound
 * with TmGroupRowBinding and field with FieldRowBinding, so one instance holds three nested
 * bindings. bind resolves twelve ids in a fixed order, binding each include as soon as its view is
 * found. It returns an instance only when every lookup succeeds; otherwise it throws naming the
 * first missing id.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class PlanActualMaterialBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AutoCompleteTextView actMaterial;

  /**
   * actual and plan share the TmGroupRowBinding type but wrap different subtrees, so a field of
   * actual and the same-named field of plan refer to distinct views.
   */
  @NonNull
  public final TmGroupRowBinding actual;

  @NonNull
  public final ImageButton btnChoseMaterials;

  /**
   * A nested binding for the include with id field, not a view; its children are reached through
   * the FieldRowBinding fields.
   */
  @NonNull
  public final FieldRowBinding field;

  @NonNull
  public final AppCompatImageView ivAddField;

  @NonNull
  public final LinearLayout llActualInput;

  @NonNull
  public final LinearLayout llAssignToFields;

  @NonNull
  public final LinearLayout llAssignedField;

  @NonNull
  public final LinearLayout llPlanRate;

  @NonNull
  public final TmGroupRowBinding plan;

  @NonNull
  public final RelativeLayout rlMaterialsSelect;

  @NonNull
  public final Spinner sMeasure;

  private PlanActualMaterialBinding(@NonNull LinearLayout rootView,
      @NonNull AutoCompleteTextView actMaterial, @NonNull TmGroupRowBinding actual,
      @NonNull ImageButton btnChoseMaterials, @NonNull FieldRowBinding field,
      @NonNull AppCompatImageView ivAddField, @NonNull LinearLayout llActualInput,
      @NonNull LinearLayout llAssignToFields, @NonNull LinearLayout llAssignedField,
      @NonNull LinearLayout llPlanRate, @NonNull TmGroupRowBinding plan,
      @NonNull RelativeLayout rlMaterialsSelect, @NonNull Spinner sMeasure) {
    this.rootView = rootView;
    this.actMaterial = actMaterial;
    this.actual = actual;
    this.btnChoseMaterials = btnChoseMaterials;
    this.field = field;
    this.ivAddField = ivAddField;
    this.llActualInput = llActualInput;
    this.llAssignToFields = llAssignToFields;
    this.llAssignedField = llAssignedField;
    this.llPlanRate = llPlanRate;
    this.plan = plan;
    this.rlMaterialsSelect = rlMaterialsSelect;
    this.sMeasure = sMeasure;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlanActualMaterialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlanActualMaterialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater uses parent only for layout params; when
    // attachToParent is true the parent must be non-null, as addView is called on it.
    View root = inflater.inflate(R.layout.plan_actual_material, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlanActualMaterialBinding bind(@NonNull View rootView) {
    // id is kept outside the labeled block so that after a break it still names the lookup that
    // failed.
    int id;
    missingId: {
      // The order decides which error is seen: if both btn_chose_materials and s_measure are
      // absent, the exception names btn_chose_materials, since it is checked earlier.
      id = R.id.act_material;
      AutoCompleteTextView actMaterial = ViewBindings.findChildViewById(rootView, id);
      if (actMaterial == null) {
        break missingId;
      }

      id = R.id.actual;
      // Included layouts are found as plain View; their concrete type only matters to the nested
      // binding built from them.
      View actual = ViewBindings.findChildViewById(rootView, id);
      if (actual == null) {
        break missingId;
      }
      // Each TmGroupRowBinding.bind call gets only its own subtree as the search scope, here for
      // actual and below for plan, so their lookups cannot pick up views from each other.
      TmGroupRowBinding binding_actual = TmGroupRowBinding.bind(actual);

      id = R.id.btn_chose_materials;
      ImageButton btnChoseMaterials = ViewBindings.findChildViewById(rootView, id);
      if (btnChoseMaterials == null) {
        break missingId;
      }

      id = R.id.field;
      View field = ViewBindings.findChildViewById(rootView, id);
      if (field == null) {
        break missingId;
      }
      // The nested FieldRowBinding is built before iv_add_field is looked up, so anything it
      // raises comes ahead of the checks for the later ids.
      FieldRowBinding binding_field = FieldRowBinding.bind(field);

      id = R.id.iv_add_field;
      AppCompatImageView ivAddField = ViewBindings.findChildViewById(rootView, id);
      if (ivAddField == null) {
        break missingId;
      }

      id = R.id.ll_actual_input;
      LinearLayout llActualInput = ViewBindings.findChildViewById(rootView, id);
      if (llActualInput == null) {
        break missingId;
      }

      id = R.id.ll_assign_to_fields;
      LinearLayout llAssignToFields = ViewBindings.findChildViewById(rootView, id);
      if (llAssignToFields == null) {
        break missingId;
      }

      id = R.id.ll_assigned_field;
      LinearLayout llAssignedField = ViewBindings.findChildViewById(rootView, id);
      if (llAssignedField == null) {
        break missingId;
      }

      id = R.id.ll_plan_rate;
      LinearLayout llPlanRate = ViewBindings.findChildViewById(rootView, id);
      if (llPlanRate == null) {
        break missingId;
      }

      id = R.id.plan;
      View plan = ViewBindings.findChildViewById(rootView, id);
      if (plan == null) {
        break missingId;
      }
      // The second TmGroupRowBinding instance, built from the plan subtree after ll_plan_rate was
      // found.
      TmGroupRowBinding binding_plan = TmGroupRowBinding.bind(plan);

      id = R.id.rl_materials_select;
      RelativeLayout rlMaterialsSelect = ViewBindings.findChildViewById(rootView, id);
      if (rlMaterialsSelect == null) {
        break missingId;
      }

      id = R.id.s_measure;
      Spinner sMeasure = ViewBindings.findChildViewById(rootView, id);
      if (sMeasure == null) {
        break missingId;
      }

      // The root is cast only after all twelve lookups pass, so a non-LinearLayout root fails with
      // ClassCastException only when every id is present.
      return new PlanActualMaterialBinding((LinearLayout) rootView, actMaterial, binding_actual,
          btnChoseMaterials, binding_field, ivAddField, llActualInput, llAssignToFields,
          llAssignedField, llPlanRate, binding_plan, rlMaterialsSelect, sMeasure);
    }
    // getResourceName turns the failed id into its package:type/entry name, so the exception text
    // points at the exact view that is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
