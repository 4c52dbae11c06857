/*
 * Binds the covered_area_edit_dialog layout to typed fields. Its views include two EditText
 * fields, each wrapped in a TextInputLayout, two metric labels, an icon, a text view named as a
 * button, and a layout Guideline. inflate creates the tree from R.layout.covered_area_edit_dialog
 * and passes the root to bind. bind looks up all nine children in a fixed order, stops at the
 * first one missing, and otherwise builds the instance through the private constructor.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.alvorix.lanvilin.R;

public final class CoveredAreaEditDialogBinding implements ViewBinding {
  /**
   * The dialog's ConstraintLayout root, returned by getRoot so callers can use it as dialog
   * content.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as a plain TextView although named as a button; clicks have to be wired up by
   * callers.
   */
  @NonNull
  public final TextView btnFullCovered;

  /**
   * Wraps etFieldCoveredArea and etFieldArea respectively, going by the parallel names; hints or
   * errors would be set here rather than on the EditText.
   */
  @NonNull
  public final TextInputLayout coveredAreaInputContainer;

  /**
   * A Guideline is an invisible helper view that ConstraintLayout uses as a constraint anchor; it
   * is bound like the others, so its absence also makes bind fail.
   */
  @NonNull
  public final Guideline endGuideline;

  @NonNull
  public final EditText etFieldArea;

  @NonNull
  public final EditText etFieldCoveredArea;

  @NonNull
  public final TextInputLayout fieldAreaInputContainer;

  @NonNull
  public final ImageView ivIconCoveredField;

  @NonNull
  public final TextView tvCoveredFieldAreaMetric;

  @NonNull
  public final TextView tvFieldAreaMetric;

  /**
   * Private, so instances exist only after bind has found all nine views, and no field can be
   * null.
   */
  private CoveredAreaEditDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnFullCovered, @NonNull TextInputLayout coveredAreaInputContainer,
      @NonNull Guideline endGuideline, @NonNull EditText etFieldArea,
      @NonNull EditText etFieldCoveredArea, @NonNull TextInputLayout fieldAreaInputContainer,
      @NonNull ImageView ivIconCoveredField, @NonNull TextView tvCoveredFieldAreaMetric,
      @NonNull TextView tvFieldAreaMetric) {
    this.rootView = rootView;
    this.btnFullCovered = btnFullCovered;
    this.coveredAreaInputContainer = coveredAreaInputContainer;
    this.endGuideline = endGuideline;
    this.etFieldArea = etFieldArea;
    this.etFieldCoveredArea = etFieldCoveredArea;
    this.fieldAreaInputContainer = fieldAreaInputContainer;
    this.ivIconCoveredField = ivIconCoveredField;
    this.tvCoveredFieldAreaMetric = tvCoveredFieldAreaMetric;
    this.tvFieldAreaMetric = tvFieldAreaMetric;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CoveredAreaEditDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root's layout params are not resolved against a container; suitable when
    // the dialog sets the view as its own content.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoveredAreaEditDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false even when attaching, because with true, inflate would
    // return the parent and bind would cast the wrong view; attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.covered_area_edit_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoveredAreaEditDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The lookups run in alphabetical id order, which decides which id is reported when several
      // are missing.
      id = R.id.btn_full_covered;
      TextView btnFullCovered = ViewBindings.findChildViewById(rootView, id);
      if (btnFullCovered == null) {
        break missingId;
      }

      id = R.id.covered_area_input_container;
      TextInputLayout coveredAreaInputContainer = ViewBindings.findChildViewById(rootView, id);
      if (coveredAreaInputContainer == null) {
        break missingId;
      }

      id = R.id.end_guideline;
      // Missing guidelines count like any other view: a layout without end_guideline never yields
      // a binding.
      Guideline endGuideline = ViewBindings.findChildViewById(rootView, id);
      if (endGuideline == null) {
        break missingId;
      }

      id = R.id.et_field_area;
      EditText etFieldArea = ViewBindings.findChildViewById(rootView, id);
      if (etFieldArea == null) {
        break missingId;
      }

      id = R.id.et_field_covered_area;
      EditText etFieldCoveredArea = ViewBindings.findChildViewById(rootView, id);
      if (etFieldCoveredArea == null) {
        break missingId;
      }

      id = R.id.field_area_input_container;
      TextInputLayout fieldAreaInputContainer = ViewBindings.findChildViewById(rootView, id);
      if (fieldAreaInputContainer == null) {
        break missingId;
      }

      id = R.id.iv_icon_covered_field;
      ImageView ivIconCoveredField = ViewBindings.findChildViewById(rootView, id);
      if (ivIconCoveredField == null) {
        break missingId;
      }

      id = R.id.tv_covered_field_area_metric;
      TextView tvCoveredFieldAreaMetric = ViewBindings.findChildViewById(rootView, id);
      if (tvCoveredFieldAreaMetric == null) {
        break missingId;
      }

      id = R.id.tv_field_area_metric;
      TextView tvFieldAreaMetric = ViewBindings.findChildViewById(rootView, id);
      if (tvFieldAreaMetric == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other root type throws ClassCastException here
      // after all lookups have succeeded.
      return new CoveredAreaEditDialogBinding((ConstraintLayout) rootView, btnFullCovered,
          coveredAreaInputContainer, endGuideline, etFieldArea, etFieldCoveredArea,
          fieldAreaInputContainer, ivIconCoveredField, tvCoveredFieldAreaMetric, tvFieldAreaMetric);
    }
    // Example: if et_field_covered_area and tv_field_area_metric are both absent, id is
    // et_field_covered_area at the break, so that is the only name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
