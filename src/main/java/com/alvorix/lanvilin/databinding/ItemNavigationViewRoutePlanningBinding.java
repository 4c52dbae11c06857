/*
 * Binds the item_navigation_view_route_planning layout, which may hold a NavigationRailView and a
 * BottomNavigationView under a ConstraintLayout root. Unlike bindings that demand every child,
 * bind here never throws for a missing view. It stores whatever each lookup returns, so either
 * field can be null and callers must check before use.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigationrail.NavigationRailView;
import com.alvorix.lanvilin.R;

public final class ItemNavigationViewRoutePlanningBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @Nullable
  public final NavigationRailView bnvRoutePlanning;

  @Nullable
  public final BottomNavigationView bnvRoutePlanningP;

  private ItemNavigationViewRoutePlanningBinding(@NonNull ConstraintLayout rootView,
      @Nullable NavigationRailView bnvRoutePlanning,
      @Nullable BottomNavigationView bnvRoutePlanningP) {
    this.rootView = rootView;
    this.bnvRoutePlanning = bnvRoutePlanning;
    this.bnvRoutePlanningP = bnvRoutePlanningP;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNavigationViewRoutePlanningBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNavigationViewRoutePlanningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching happens through addView rather than through the inflater, and it needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_navigation_view_route_planning, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNavigationViewRoutePlanningBinding bind(@NonNull View rootView) {
    // Both views are optional; only one of them exists in a given layout variant.
    int id;
    id = R.id.bnv_route_planning;
    NavigationRailView bnvRoutePlanning = ViewBindings.findChildViewById(rootView, id);

    id = R.id.bnv_route_planning_p;
    BottomNavigationView bnvRoutePlanningP = ViewBindings.findChildViewById(rootView, id);

    // No check is made here, so if neither id is found the binding still builds with both fields
    // null. The only failure left is the cast of a root that is not a ConstraintLayout.
    return new ItemNavigationViewRoutePlanningBinding((ConstraintLayout) rootView, bnvRoutePlanning,
            bnvRoutePlanningP);
  }
}
