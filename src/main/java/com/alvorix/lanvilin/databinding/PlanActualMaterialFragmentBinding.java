/*
 * Wraps the plan_actual_material_fragment layout. The inflate overloads build its view tree and
 * pass the root to bind. bind finds an EditText, a nested LinearLayout, a Spinner and two
 * TextViews by ID and stores them in final public fields. It either returns a complete instance or
 * throws a NullPointerException naming the first ID it could not find, so a caller never gets a
 * binding with a null field.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class PlanActualMaterialFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etValue;

  @NonNull
  public final LinearLayout llMaterialPlanActual;

  @NonNull
  public final Spinner sMeasure;

  @NonNull
  public final TextView tvAreaPerUnit;

  @NonNull
  public final TextView tvParamsValue;

  private PlanActualMaterialFragmentBinding(@NonNull LinearLayout rootView, @NonNull EditText etValue,
      @NonNull LinearLayout llMaterialPlanActual, @NonNull Spinner sMeasure,
      @NonNull TextView tvAreaPerUnit, @NonNull TextView tvParamsValue) {
    this.rootView = rootView;
    this.etValue = etValue;
    this.llMaterialPlanActual = llMaterialPlanActual;
    this.sMeasure = sMeasure;
    this.tvAreaPerUnit = tvAreaPerUnit;
    this.tvParamsValue = tvParamsValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlanActualMaterialFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlanActualMaterialFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters for the root, while false keeps the inflater from
    // attaching it, so this call returns the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.plan_actual_material_fragment, parent, false);
    if (attachToParent) {
      // If attachToParent is true, parent must be non-null, since addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlanActualMaterialFragmentBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a break leaves id holding the ID whose view was missing.
    int id;
    missingId: {
      id = R.id.et_value;
      EditText etValue = ViewBindings.findChildViewById(rootView, id);
      if (etValue == null) {
        break missingId;
      }

      id = R.id.ll_material_plan_actual;
      LinearLayout llMaterialPlanActual = ViewBindings.findChildViewById(rootView, id);
      if (llMaterialPlanActual == null) {
        break missingId;
      }

      id = R.id.s_measure;
      Spinner sMeasure = ViewBindings.findChildViewById(rootView, id);
      if (sMeasure == null) {
        break missingId;
      }

      id = R.id.tv_area_per_unit;
      TextView tvAreaPerUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvAreaPerUnit == null) {
        break missingId;
      }

      id = R.id.tv_params_value;
      TextView tvParamsValue = ViewBindings.findChildViewById(rootView, id);
      if (tvParamsValue == null) {
        break missingId;
      }

      // The root itself must be a LinearLayout, or this cast throws ClassCastException.
      return new PlanActualMaterialFragmentBinding((LinearLayout) rootView, etValue,
          llMaterialPlanActual, sMeasure, tvAreaPerUnit, tvParamsValue);
    }
    // If s_measure is the first miss, the message ends with its full resource name, of the form
    // package:id/s_measure. IDs after the first miss are not checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
