/*
 * Binds the route-details layout to typed view references: inflate loads
 * R.layout.fragment_route_details and hands the root to bind, which looks up each child by ID and
 * passes them to the private constructor. Eight of the nine child views are required, and bind
 * stops at the first one it cannot find by throwing a NullPointerException that names that ID. The
 * guideline may be absent, in which case it is stored as null.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;
import com.alvorix.lanvilin.R;

/**
 * Instances come only from bind, either directly or through inflate, so every field except
 * guideline has already been checked against the layout.
 */
public final class FragmentRouteDetailsBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AutoCompleteTextView actvField;

  @NonNull
  public final AppBarLayout appbarLayout;

  @NonNull
  public final MaterialButton btnSave;

  @NonNull
  public final FragmentContainerView fragmentMap;

  /**
   * Null when the layout in use has no R.id.guideline view, so callers must check it before use.
   */
  @Nullable
  public final Guideline guideline;

  @NonNull
  public final TextInputLayout tilField;

  @NonNull
  public final TextInputLayout tilName;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvNoField;

  private FragmentRouteDetailsBinding(@NonNull View rootView,
      @NonNull AutoCompleteTextView actvField, @NonNull AppBarLayout appbarLayout,
      @NonNull MaterialButton btnSave, @NonNull FragmentContainerView fragmentMap,
      @Nullable Guideline guideline, @NonNull TextInputLayout tilField,
      @NonNull TextInputLayout tilName, @NonNull Toolbar toolbar, @NonNull TextView tvNoField) {
    this.rootView = rootView;
    this.actvField = actvField;
    this.appbarLayout = appbarLayout;
    this.btnSave = btnSave;
    this.fragmentMap = fragmentMap;
    this.guideline = guideline;
    this.tilField = tilField;
    this.tilName = tilName;
    this.toolbar = toolbar;
    this.tvNoField = tvNoField;
  }

  @Override
  @NonNull
  public View getRoot() {
    // The root is kept as a plain View because bind does not cast it, so any root type is
    // accepted.
    return rootView;
  }

  @NonNull
  public static FragmentRouteDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is not attached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRouteDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for the root
    // without adding it. The explicit addView below attaches it only when asked, and that needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_route_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRouteDetailsBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // id is updated before each lookup, so on any break it holds the ID that failed. For example,
    // if actv_field and appbar_layout are found but btn_save is not, the message below names
    // btn_save.
    missingId: {
      id = R.id.actv_field;
      AutoCompleteTextView actvField = ViewBindings.findChildViewById(rootView, id);
      if (actvField == null) {
        break missingId;
      }

      id = R.id.appbar_layout;
      AppBarLayout appbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appbarLayout == null) {
        break missingId;
      }

      id = R.id.btn_save;
      MaterialButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.fragment_map;
      FragmentContainerView fragmentMap = ViewBindings.findChildViewById(rootView, id);
      if (fragmentMap == null) {
        break missingId;
      }

      // There is no null check here, so a missing guideline never stops binding. id is overwritten
      // by the next required lookup.
      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);

      id = R.id.til_field;
      TextInputLayout tilField = ViewBindings.findChildViewById(rootView, id);
      if (tilField == null) {
        break missingId;
      }

      id = R.id.til_name;
      TextInputLayout tilName = ViewBindings.findChildViewById(rootView, id);
      if (tilName == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_no_field;
      TextView tvNoField = ViewBindings.findChildViewById(rootView, id);
      if (tvNoField == null) {
        break missingId;
      }

      return new FragmentRouteDetailsBinding(rootView, actvField, appbarLayout, btnSave,
          fragmentMap, guideline, tilField, tilName, toolbar, tvNoField);
    }
    // Reached only by a break. getResourceName turns the numeric ID into its full resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
