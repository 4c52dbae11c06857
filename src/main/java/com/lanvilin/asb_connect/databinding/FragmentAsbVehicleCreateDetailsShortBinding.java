/*
 * Holds typed references to the views of one inflated layout: a LinearLayoutCompat root, three
 * MaterialAutoCompleteTextView inputs (brand, model, year) and a TextInputEditText name input,
 * each paired with a TextInputLayout, plus two AppCompatTextViews and a title. Both inflate
 * overloads pass the new root to bind. bind resolves every view by id once and hands them to the
 * private constructor, so a caller only ever gets a fully populated instance. The fields are final
 * and set only there, so they keep pointing at the same view objects for the binding's lifetime,
 * and nothing here queries the hierarchy again.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.asb_connect.R;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentAsbVehicleCreateDetailsShortBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the inflated root to LinearLayoutCompat, so a layout whose top
   * view is another type fails there with ClassCastException.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * Found by id among the root's descendants, so this is a different view from rootView.
   */
  @NonNull
  public final LinearLayoutCompat clMainContainer;

  @NonNull
  public final MaterialAutoCompleteTextView etBrand;

  @NonNull
  public final MaterialAutoCompleteTextView etModel;

  @NonNull
  public final TextInputEditText etName;

  @NonNull
  public final MaterialAutoCompleteTextView etYear;

  @NonNull
  public final TextInputLayout tilBrand;

  @NonNull
  public final TextInputLayout tilModel;

  @NonNull
  public final TextInputLayout tilName;

  @NonNull
  public final TextInputLayout tilYear;

  @NonNull
  public final AppCompatTextView tvFullWd;

  @NonNull
  public final AppCompatTextView tvSingleWd;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so instances come only from bind, after every argument has been checked non-null.
   */
  private FragmentAsbVehicleCreateDetailsShortBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull LinearLayoutCompat clMainContainer, @NonNull MaterialAutoCompleteTextView etBrand,
      @NonNull MaterialAutoCompleteTextView etModel, @NonNull TextInputEditText etName,
      @NonNull MaterialAutoCompleteTextView etYear, @NonNull TextInputLayout tilBrand,
      @NonNull TextInputLayout tilModel, @NonNull TextInputLayout tilName,
      @NonNull TextInputLayout tilYear, @NonNull AppCompatTextView tvFullWd,
      @NonNull AppCompatTextView tvSingleWd, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.clMainContainer = clMainContainer;
    this.etBrand = etBrand;
    this.etModel = etModel;
    this.etName = etName;
    this.etYear = etYear;
    this.tilBrand = tilBrand;
    this.tilModel = tilModel;
    this.tilName = tilName;
    this.tilYear = tilYear;
    this.tvFullWd = tvFullWd;
    this.tvSingleWd = tvSingleWd;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root's layout_ attributes get no parent to resolve against
   * and the view is left detached; the caller must add it to a hierarchy.
   */
  @NonNull
  public static FragmentAsbVehicleCreateDetailsShortBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAsbVehicleCreateDetailsShortBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout attributes resolve against it; attachment is
    // done by hand below, so the view is added at most once. parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_asb_vehicle_create_details_short, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAsbVehicleCreateDetailsShortBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the id of the first missing one is reported.
    int id;
    // A break from this labelled block skips the return and lands on the throw code, with id still
    // holding the lookup that failed.
    missingId: {
      // Lookups run in this fixed order, so if both et_model and til_year are absent, the block
      // stops at et_model and only that id is named.
      id = R.id.cl_main_container;
      LinearLayoutCompat clMainContainer = ViewBindings.findChildViewById(rootView, id);
      if (clMainContainer == null) {
        break missingId;
      }

      id = R.id.et_brand;
      MaterialAutoCompleteTextView etBrand = ViewBindings.findChildViewById(rootView, id);
      if (etBrand == null) {
        break missingId;
      }

      id = R.id.et_model;
      MaterialAutoCompleteTextView etModel = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.tv_full_wd;
      AppCompatTextView tvFullWd = ViewBindings.findChildViewById(rootView, id);
      if (tvFullWd == null) {
        break missingId;
      }

      id = R.id.tv_single_wd;
      AppCompatTextView tvSingleWd = ViewBindings.findChildViewById(rootView, id);
      if (tvSingleWd == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded; the cast of rootView relies on the
      // layout's root being a LinearLayoutCompat.
      return new FragmentAsbVehicleCreateDetailsShortBinding((LinearLayoutCompat) rootView,
          clMainContainer, etBrand, etModel, etName, etYear, tilBrand, tilModel, tilName, tilYear,
          tvFullWd, tvSingleWd, tvTitle);
    }
    // getResourceName turns the int id into its full package:type/entry name, so the message names
    // the view instead of showing a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
