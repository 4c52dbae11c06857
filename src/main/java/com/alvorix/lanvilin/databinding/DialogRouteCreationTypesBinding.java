/*
 * Binds the route creation types dialog, a LinearLayoutCompat root with two LinearLayout children
 * found by id. The inflate overloads pass the new view to bind. bind looks up both ids in order
 * and either wraps them or throws, naming the first one missing.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class DialogRouteCreationTypesBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * Both children are plain LinearLayout while the root is LinearLayoutCompat; if the layout
   * declares another type, the assignment from findChildViewById throws ClassCastException.
   */
  @NonNull
  public final LinearLayout llExportRoute;

  @NonNull
  public final LinearLayout llManualCreationRoute;

  private DialogRouteCreationTypesBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull LinearLayout llExportRoute, @NonNull LinearLayout llManualCreationRoute) {
    this.rootView = rootView;
    this.llExportRoute = llExportRoute;
    this.llManualCreationRoute = llManualCreationRoute;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRouteCreationTypesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRouteCreationTypesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters; attaching is done below so that the root is
    // returned, and a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_route_creation_types, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRouteCreationTypesBinding bind(@NonNull View rootView) {
    int id;
    // If ll_export_route is missing, the second lookup is skipped and the message names
    // ll_export_route. If only ll_manual_creation_route is missing, id has already moved on, so
    // that id is named instead.
    missingId: {
      id = R.id.ll_export_route;
      LinearLayout llExportRoute = ViewBindings.findChildViewById(rootView, id);
      if (llExportRoute == null) {
        break missingId;
      }

      id = R.id.ll_manual_creation_route;
      LinearLayout llManualCreationRoute = ViewBindings.findChildViewById(rootView, id);
      if (llManualCreationRoute == null) {
        break missingId;
      }

      return new DialogRouteCreationTypesBinding((LinearLayoutCompat) rootView, llExportRoute,
          llManualCreationRoute);
    }
    // Reached only after a break, with id holding the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
