/*
 * Binds the route-list layout, whose root must be a ConstraintLayout, to typed references for two
 * image buttons, a floating action button, an EpoxyRecyclerView, a SwipeRefreshLayout and two text
 * views. inflate loads R.layout.fragment_route_list and passes the root to bind. bind looks up the
 * seven children in a fixed order, and the first one not found ends binding with a
 * NullPointerException that names its resource. All seven are required, so a successful binding
 * never holds a null field.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.alvorix.lanvilin.R;

/**
 * Created only through bind, which checks each view before calling the private constructor.
 */
public final class FragmentRouteListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnSort;

  @NonNull
  public final ImageView btnViewMode;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final EpoxyRecyclerView rvPickList;

  @NonNull
  public final SwipeRefreshLayout splRoutes;

  @NonNull
  public final TextView tvNoRoutes;

  @NonNull
  public final TextView tvPickDialogHeader;

  private FragmentRouteListBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView btnSort,
      @NonNull ImageView btnViewMode, @NonNull FloatingActionButton fab,
      @NonNull EpoxyRecyclerView rvPickList, @NonNull SwipeRefreshLayout splRoutes,
      @NonNull TextView tvNoRoutes, @NonNull TextView tvPickDialogHeader) {
    this.rootView = rootView;
    this.btnSort = btnSort;
    this.btnViewMode = btnViewMode;
    this.fab = fab;
    this.rvPickList = rvPickList;
    this.splRoutes = splRoutes;
    this.tvNoRoutes = tvNoRoutes;
    this.tvPickDialogHeader = tvPickDialogHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Typed as ConstraintLayout because bind casts the root to that type before construction.
    return rootView;
  }

  @NonNull
  public static FragmentRouteListBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRouteListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so parent only shapes the root's layout params. addView
    // attaches the root only when attachToParent is true, and that case also needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_route_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRouteListBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // Each step sets id before its lookup, so a break leaves id at the failed view. For example,
    // if btn_sort is found but btn_view_mode is not, the error names btn_view_mode and the five
    // later views are never looked up.
    missingId: {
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

      id = R.id.fab;
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.rv_pick_list;
      EpoxyRecyclerView rvPickList = ViewBindings.findChildViewById(rootView, id);
      if (rvPickList == null) {
        break missingId;
      }

      id = R.id.spl_routes;
      SwipeRefreshLayout splRoutes = ViewBindings.findChildViewById(rootView, id);
      if (splRoutes == null) {
        break missingId;
      }

      id = R.id.tv_no_routes;
      TextView tvNoRoutes = ViewBindings.findChildViewById(rootView, id);
      if (tvNoRoutes == null) {
        break missingId;
      }

      id = R.id.tv_pick_dialog_header;
      TextView tvPickDialogHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvPickDialogHeader == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed in is not a ConstraintLayout, even
      // when every child was found.
      return new FragmentRouteListBinding((ConstraintLayout) rootView, btnSort, btnViewMode, fab,
          rvPickList, splRoutes, tvNoRoutes, tvPickDialogHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
