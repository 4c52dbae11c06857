/*
 * Binds the vehicle details form, whose root is a ScrollView. The form has name, brand, model and
 * year inputs, each with a matching TextInputLayout, plus an FAQ item view, two text views and an
 * optional title. bind looks up twelve required children in a fixed order and stops at the first
 * one that is missing, so the error always names the earliest absent id in that order. Unlike the
 * placement and tutorial screens, the main container here is a child found by id, not the root.
 * The inflate overloads inflate the layout, attach it if asked, and then delegate to bind.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.asb_connect.R;
import com.lanvilin.asb_connect.presentation.common.view.FAQItemView;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentAsbVehicleCreateDetailsBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * This is a child of the ScrollView root and a different object from rootView.
   */
  @NonNull
  public final LinearLayoutCompat clMainContainer;

  /**
   * Brand, model and year are auto-complete text views, while name is a plain TextInputEditText.
   */
  @NonNull
  public final MaterialAutoCompleteTextView etBrand;

  @NonNull
  public final MaterialAutoCompleteTextView etModel;

  @NonNull
  public final TextInputEditText etName;

  @NonNull
  public final MaterialAutoCompleteTextView etYear;

  @NonNull
  public final FAQItemView faqFirst;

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

  /**
   * Of all the fields, only this one may be null, when the tree has no tv_title view.
   */
  @Nullable
  public final TextView tvTitle;

  /**
   * The parameters follow the field order. Several of them share a type, so swapping two arguments
   * in bind would still compile but would put the wrong views in the fields.
   */
  private FragmentAsbVehicleCreateDetailsBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayoutCompat clMainContainer,
      @NonNull MaterialAutoCompleteTextView etBrand,
      @NonNull MaterialAutoCompleteTextView etModel,
      @NonNull TextInputEditText etName,
      @NonNull MaterialAutoCompleteTextView etYear,
      @NonNull FAQItemView faqFirst,
      @NonNull TextInputLayout tilBrand,
      @NonNull TextInputLayout tilModel,
      @NonNull TextInputLayout tilName,
      @NonNull TextInputLayout tilYear,
      @NonNull AppCompatTextView tvFullWd,
      @NonNull AppCompatTextView tvSingleWd,
      @Nullable TextView tvTitle) {
    this.rootView = rootView;
    this.clMainContainer = clMainContainer;
    this.etBrand = etBrand;
    this.etModel = etModel;
    this.etName = etName;
    this.etYear = etYear;
    this.faqFirst = faqFirst;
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
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAsbVehicleCreateDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAsbVehicleCreateDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only, and attaching happens below. It must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_asb_vehicle_create_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAsbVehicleCreateDetailsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing required view.
    int id;
    missingId: {
      // This is looked up first, so a layout that lacks both this container and any other required
      // view reports cl_main_container.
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

      id = R.id.faq_first;
      // findChildViewById returns whatever view type the caller assigns to, so a view with this id
      // that is not a FAQItemView throws ClassCastException at this line.
      FAQItemView faqFirst = ViewBindings.findChildViewById(rootView, id);
      if (faqFirst == null) {
        break missingId;
      }

      id = R.id.til_brand;
      // The layout wrappers are resolved after all the input fields. For example, if both et_brand
      // and til_brand are missing, the message names et_brand.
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
      // There is no check here, so a missing title leaves tvTitle null while every other field is
      // non-null.
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);

      // The root is cast to ScrollView, and all fourteen arguments are passed in constructor
      // order.
      return new FragmentAsbVehicleCreateDetailsBinding((ScrollView) rootView, clMainContainer,
          etBrand, etModel, etName, etYear, faqFirst, tilBrand, tilModel, tilName, tilYear,
          tvFullWd, tvSingleWd, tvTitle);
    }
    // For example, if only tv_single_wd is missing, the eleven earlier lookups succeed and id
    // still holds R.id.tv_single_wd. The message then ends with its qualified name,
    // ":id/tv_single_wd".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
