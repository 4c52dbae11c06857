/*
 * Wraps the pick_fullscreen_dialog layout: a ConstraintLayout root with an app bar, a toolbar, a
 * header text, sort and view-mode images, an EpoxyRecyclerView list and an included empty-list
 * layout. bind looks up each view by id in a fixed order; for the included layout it wraps the
 * found subtree in an EmptyTasksListFragmentBinding, so that layout's own children are reached
 * through emptyList. A binding is returned only when all seven lookups succeed, and the first
 * missing id ends the process with an exception.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.google.android.material.appbar.AppBarLayout;
import com.alvorix.lanvilin.R;

public final class PickFullscreenDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appbarLayout;

  @NonNull
  public final ImageView btnSort;

  @NonNull
  public final ImageView btnViewMode;

  /**
   * Holds a nested binding object, not a view, so the included layout's children are reached
   * through its fields.
   */
  @NonNull
  public final EmptyTasksListFragmentBinding emptyList;

  @NonNull
  public final EpoxyRecyclerView rvPickList;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvPickDialogHeader;

  private PickFullscreenDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appbarLayout, @NonNull ImageView btnSort,
      @NonNull ImageView btnViewMode, @NonNull EmptyTasksListFragmentBinding emptyList,
      @NonNull EpoxyRecyclerView rvPickList, @NonNull Toolbar toolbar,
      @NonNull TextView tvPickDialogHeader) {
    this.rootView = rootView;
    this.appbarLayout = appbarLayout;
    this.btnSort = btnSort;
    this.btnViewMode = btnViewMode;
    this.emptyList = emptyList;
    this.rvPickList = rvPickList;
    this.toolbar = toolbar;
    this.tvPickDialogHeader = tvPickDialogHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PickFullscreenDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PickFullscreenDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; the view joins the parent solely through the
    // addView call below.
    View root = inflater.inflate(R.layout.pick_fullscreen_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PickFullscreenDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.appbar_layout;
      AppBarLayout appbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appbarLayout == null) {
        break missingId;
      }

      id = R.id.btn_sort;
      ImageView btnSort = ViewBindings.findChildViewById(rootView, id);
      if (btnSort == null) {
        break missingId;
      }

      id = R.id.btn_view_mode;
      ImageView btnViewMode = ViewBindings.findChildViewById(rootView, id);
      if (btnViewMode == null) {
        break missingId;
      }

      id = R.id.empty_list;
      // The include is looked up as a plain View because only its presence matters here; its inner
      // structure is left to the nested binding.
      View emptyList = ViewBindings.findChildViewById(rootView, id);
      if (emptyList == null) {
        break missingId;
      }
      // The nested bind runs before rv_pick_list is looked up, so a failure raised inside it
      // surfaces ahead of the checks for the remaining three ids.
      EmptyTasksListFragmentBinding binding_emptyList = EmptyTasksListFragmentBinding.bind(emptyList);

      id = R.id.rv_pick_list;
      EpoxyRecyclerView rvPickList = ViewBindings.findChildViewById(rootView, id);
      if (rvPickList == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_pick_dialog_header;
      TextView tvPickDialogHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvPickDialogHeader == null) {
        break missingId;
      }

      // The ConstraintLayout cast comes after every lookup, so a wrong root type is only noticed
      // once all children were found.
      return new PickFullscreenDialogBinding((ConstraintLayout) rootView, appbarLayout, btnSort,
          btnViewMode, binding_emptyList, rvPickList, toolbar, tvPickDialogHeader);
    }
    // id still holds the id that failed, so if both toolbar and the header are missing, the
    // message names toolbar, which is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
