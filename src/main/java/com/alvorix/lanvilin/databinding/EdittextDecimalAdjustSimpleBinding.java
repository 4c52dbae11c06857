/*
 * Binds the edittext_decimal_adjust_simple layout: a ConstraintLayout root with an EditText, an
 * ImageView and a TextView. Every inflate path ends in bind, which finds the three children by id
 * in order and returns a holder only if all exist. Unlike EdittextDecimalAdjustBinding, it exposes
 * no up or down buttons and no field that aliases the root.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class EdittextDecimalAdjustSimpleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText etEtdasValue;

  @NonNull
  public final ImageView ivEtdasFrame;

  @NonNull
  public final TextView tvEtdasUnitOfMeasure;

  private EdittextDecimalAdjustSimpleBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText etEtdasValue, @NonNull ImageView ivEtdasFrame,
      @NonNull TextView tvEtdasUnitOfMeasure) {
    this.rootView = rootView;
    this.etEtdasValue = etEtdasValue;
    this.ivEtdasFrame = ivEtdasFrame;
    this.tvEtdasUnitOfMeasure = tvEtdasUnitOfMeasure;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EdittextDecimalAdjustSimpleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EdittextDecimalAdjustSimpleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and added to parent only when attachToParent is true.
    // Passing true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.edittext_decimal_adjust_simple, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EdittextDecimalAdjustSimpleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is overwritten before each lookup. So if et_etdas_value and iv_etdas_frame exist but
      // tv_etdas_unit_of_measure does not, the exception names tv_etdas_unit_of_measure.
      id = R.id.et_etdas_value;
      EditText etEtdasValue = ViewBindings.findChildViewById(rootView, id);
      if (etEtdasValue == null) {
        break missingId;
      }

      id = R.id.iv_etdas_frame;
      ImageView ivEtdasFrame = ViewBindings.findChildViewById(rootView, id);
      if (ivEtdasFrame == null) {
        break missingId;
      }

      id = R.id.tv_etdas_unit_of_measure;
      TextView tvEtdasUnitOfMeasure = ViewBindings.findChildViewById(rootView, id);
      if (tvEtdasUnitOfMeasure == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; otherwise the cast fails with ClassCastException
      // after all three lookups have already passed.
      return new EdittextDecimalAdjustSimpleBinding((ConstraintLayout) rootView, etEtdasValue,
          ivEtdasFrame, tvEtdasUnitOfMeasure);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
