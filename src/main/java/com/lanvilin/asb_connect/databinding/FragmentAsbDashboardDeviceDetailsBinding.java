/*
 * Binds the device details layout, a LinearLayoutCompat root holding a required EpoxyRecyclerView
 * and an optional start-navigation button. bind fills the fields from an existing tree, and the
 * inflate overloads first build that tree and then call bind. The root doubles as clMainView.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.lanvilin.asb_connect.R;
import com.google.android.material.button.MaterialButton;

public final class FragmentAsbDashboardDeviceDetailsBinding implements ViewBinding {
  /**
   * The root, also published as clMainView; both fields point to the same view.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * May be null when the layout has no btn_start_navigation; callers must null-check it before
   * setting listeners.
   */
  @Nullable
  public final MaterialButton btnStartNavigation;

  @NonNull
  public final LinearLayoutCompat clMainView;

  @NonNull
  public final EpoxyRecyclerView ervRecyclerView;

  /**
   * Invoked only by bind once ervRecyclerView has been found; it stores the references as given.
   */
  private FragmentAsbDashboardDeviceDetailsBinding(@NonNull LinearLayoutCompat rootView,
      @Nullable MaterialButton btnStartNavigation, @NonNull LinearLayoutCompat clMainView,
      @NonNull EpoxyRecyclerView ervRecyclerView) {
    this.rootView = rootView;
    this.btnStartNavigation = btnStartNavigation;
    this.clMainView = clMainView;
    this.ervRecyclerView = ervRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAsbDashboardDeviceDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAsbDashboardDeviceDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached; if attachToParent is true, parent must be non-null for the
    // addView call below.
    View root = inflater.inflate(R.layout.fragment_asb_dashboard_device_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAsbDashboardDeviceDetailsBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error below; optional views may stay null.
    int id;
    // erv_recycler_view is the single required lookup, so it is the only id that can reach the
    // error path.
    missingId: {
      id = R.id.btn_start_navigation;
      MaterialButton btnStartNavigation = ViewBindings.findChildViewById(rootView, id);

      // Throws ClassCastException if the root is not a LinearLayoutCompat.
      LinearLayoutCompat clMainView = (LinearLayoutCompat) rootView;

      id = R.id.erv_recycler_view;
      EpoxyRecyclerView ervRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (ervRecyclerView == null) {
        break missingId;
      }

      return new FragmentAsbDashboardDeviceDetailsBinding((LinearLayoutCompat) rootView,
          btnStartNavigation, clMainView, ervRecyclerView);
    }
    // Converts the failing id to its package:id/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
