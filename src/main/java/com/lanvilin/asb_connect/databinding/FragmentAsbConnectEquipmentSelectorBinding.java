/*
 * Holds typed references to the views of the equipment selector layout so callers avoid repeated
 * lookups. Callers either inflate the layout through one of the two inflate methods or pass an
 * existing root to bind. Both paths end in bind, which looks each view up, stops at the first
 * missing required view and hands the results to the private constructor. The fields never change
 * after construction. The layout root must be a ConstraintLayout, and that same object also serves
 * as clMainContainer.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.lanvilin.asb_connect.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

public final class FragmentAsbConnectEquipmentSelectorBinding implements ViewBinding {
  /**
   * Layout root returned by getRoot; it is the same object as clMainContainer, because bind passes
   * the cast root for both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnContinue;

  @NonNull
  public final MaterialButton btnGetHelp;

  /**
   * Nullable fields such as this one may be absent from the inflated layout, so callers must
   * null-check them before use; bind accepts their absence without error.
   */
  @Nullable
  public final MaterialButton btnGoBack;

  /**
   * Not looked up by id: it is the root view itself, so layout changes to the root show up here
   * too.
   */
  @NonNull
  public final ConstraintLayout clMainContainer;

  @NonNull
  public final EpoxyRecyclerView ervRecyclerView;

  @Nullable
  public final LinearLayout fcvHintFragmentContainer;

  @NonNull
  public final LinearLayout fcvMainNavHostController;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView tvTitle;

  @Nullable
  public final View viewDivider;

  @Nullable
  public final View viewToolbarDivider;

  /**
   * Only bind calls this, after every required reference has been confirmed non-null; each value
   * is stored exactly as given.
   */
  private FragmentAsbConnectEquipmentSelectorBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnContinue, @NonNull MaterialButton btnGetHelp,
      @Nullable MaterialButton btnGoBack, @NonNull ConstraintLayout clMainContainer,
      @NonNull EpoxyRecyclerView ervRecyclerView,
      @Nullable LinearLayout fcvHintFragmentContainer,
      @NonNull LinearLayout fcvMainNavHostController, @NonNull MaterialToolbar toolbar,
      @NonNull TextView tvTitle, @Nullable View viewDivider, @Nullable View viewToolbarDivider) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.btnGetHelp = btnGetHelp;
    this.btnGoBack = btnGoBack;
    this.clMainContainer = clMainContainer;
    this.ervRecyclerView = ervRecyclerView;
    this.fcvHintFragmentContainer = fcvHintFragmentContainer;
    this.fcvMainNavHostController = fcvMainNavHostController;
    this.toolbar = toolbar;
    this.tvTitle = tvTitle;
    this.viewDivider = viewDivider;
    this.viewToolbarDivider = viewToolbarDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the root's XML layout parameters are not resolved against any
   * container and nothing is attached.
   */
  @NonNull
  public static FragmentAsbConnectEquipmentSelectorBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAsbConnectEquipmentSelectorBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so attachment happens only through addView below;
    // when attachToParent is true, parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_asb_connect_equipment_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAsbConnectEquipmentSelectorBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error below; optional views may stay null.
    int id;
    // id is reassigned before each lookup, so on a break it still holds the id that failed. For
    // example, if btn_continue is found but btn_get_help is not, the message names btn_get_help.
    // Views after the first missing one are never checked.
    missingId: {
      id = R.id.btn_continue;
      MaterialButton btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.btn_get_help;
      MaterialButton btnGetHelp = ViewBindings.findChildViewById(rootView, id);
      if (btnGetHelp == null) {
        break missingId;
      }

      id = R.id.btn_go_back;
      MaterialButton btnGoBack = ViewBindings.findChildViewById(rootView, id);

      // Casting the root throws ClassCastException if the layout root is not a ConstraintLayout,
      // before any later lookup runs.
      ConstraintLayout clMainContainer = (ConstraintLayout) rootView;

      id = R.id.erv_recycler_view;
      EpoxyRecyclerView ervRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (ervRecyclerView == null) {
        break missingId;
      }

      id = R.id.fcv_hint_fragment_container;
      LinearLayout fcvHintFragmentContainer = ViewBindings.findChildViewById(rootView, id);

      id = R.id.fcv_main_nav_host_controller;
      LinearLayout fcvMainNavHostController = ViewBindings.findChildViewById(rootView, id);
      if (fcvMainNavHostController == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_divider;
      View viewDivider = ViewBindings.findChildViewById(rootView, id);

      id = R.id.view_toolbar_divider;
      View viewToolbarDivider = ViewBindings.findChildViewById(rootView, id);

      return new FragmentAsbConnectEquipmentSelectorBinding((ConstraintLayout) rootView,
          btnContinue, btnGetHelp, btnGoBack, clMainContainer, ervRecyclerView,
          fcvHintFragmentContainer, fcvMainNavHostController, toolbar, tvTitle, viewDivider,
          viewToolbarDivider);
    }
    // getResourceName turns the numeric id into its full name, of the form package:id/entry, so
    // the exception text reads for example "Missing required view with ID: <package>:id/toolbar".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
