/*
 * Binds covered_task_area_fragment to typed fields. The layout has two value inputs, two measure
 * labels, a RecyclerView of selected fields, and an included row that gets its own
 * TmGroupRowBinding. inflate builds the tree and passes it to bind. bind looks up each child in
 * order, binds the included row through TmGroupRowBinding.bind, and stops at the first missing id.
 * The nested binding is kept in the fields field.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class CoveredTaskAreaFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etCoveredValue;

  @NonNull
  public final EditText etPlanedValue;

  /**
   * A nested binding rather than a View: the included row's children are reached through this
   * object.
   */
  @NonNull
  public final TmGroupRowBinding fields;

  @NonNull
  public final RecyclerView rvSelectedFields;

  @NonNull
  public final TextView tvCoveredMeasure;

  @NonNull
  public final TextView tvPlanMeasure;

  /**
   * Private; bind is the only route, so the nested binding and all views are present in every
   * instance.
   */
  private CoveredTaskAreaFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull EditText etCoveredValue, @NonNull EditText etPlanedValue,
      @NonNull TmGroupRowBinding fields, @NonNull RecyclerView rvSelectedFields,
      @NonNull TextView tvCoveredMeasure, @NonNull TextView tvPlanMeasure) {
    this.rootView = rootView;
    this.etCoveredValue = etCoveredValue;
    this.etPlanedValue = etPlanedValue;
    this.fields = fields;
    this.rvSelectedFields = rvSelectedFields;
    this.tvCoveredMeasure = tvCoveredMeasure;
    this.tvPlanMeasure = tvPlanMeasure;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CoveredTaskAreaFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoveredTaskAreaFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation stays detached so the returned root is the fragment layout; parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.covered_task_area_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoveredTaskAreaFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.et_covered_value;
      EditText etCoveredValue = ViewBindings.findChildViewById(rootView, id);
      if (etCoveredValue == null) {
        break missingId;
      }

      id = R.id.et_planed_value;
      EditText etPlanedValue = ViewBindings.findChildViewById(rootView, id);
      if (etPlanedValue == null) {
        break missingId;
      }

      id = R.id.fields;
      // Fetched as a plain View because it is the root of the included row; the typed access comes
      // from the nested bind below.
      View fields = ViewBindings.findChildViewById(rootView, id);
      if (fields == null) {
        break missingId;
      }
      // Runs before rv_selected_fields is checked, so any exception from the nested bind leaves
      // this method first and hides later missing ids.
      TmGroupRowBinding binding_fields = TmGroupRowBinding.bind(fields);

      id = R.id.rv_selected_fields;
      RecyclerView rvSelectedFields = ViewBindings.findChildViewById(rootView, id);
      if (rvSelectedFields == null) {
        break missingId;
      }

      id = R.id.tv_covered_measure;
      TextView tvCoveredMeasure = ViewBindings.findChildViewById(rootView, id);
      if (tvCoveredMeasure == null) {
        break missingId;
      }

      id = R.id.tv_plan_measure;
      TextView tvPlanMeasure = ViewBindings.findChildViewById(rootView, id);
      if (tvPlanMeasure == null) {
        break missingId;
      }

      // Passes the nested binding, not the raw view, and casts the root, which must be a
      // LinearLayout.
      return new CoveredTaskAreaFragmentBinding((LinearLayout) rootView, etCoveredValue,
          etPlanedValue, binding_fields, rvSelectedFields, tvCoveredMeasure, tvPlanMeasure);
    }
    // Example: if tv_covered_measure and tv_plan_measure are both missing, the block breaks at
    // tv_covered_measure, and only that name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
