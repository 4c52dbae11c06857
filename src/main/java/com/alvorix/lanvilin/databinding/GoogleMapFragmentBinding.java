/*
 * Binds the google_map_fragment layout, whose root is a MapHelperLayout, to ten typed child views:
 * GPS status and provider views, a location FloatingActionButton, a FragmentContainerView, header
 * and footer ViewStubs, a GPS info container and an overlay RelativeLayout. Inflation flows
 * through inflate into bind, which checks the IDs in one fixed order and throws at the first one
 * missing, so no partial binding is ever built. mapHelperLayout and getRoot return the same
 * object.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.viewcomp.MapHelperLayout;

public final class GoogleMapFragmentBinding implements ViewBinding {
  @NonNull
  private final MapHelperLayout rootView;

  @NonNull
  public final TextView btnGpsProviderText;

  @NonNull
  public final LinearLayout btnGpsStatus;

  /**
   * btnGpsStatusIcon is a ViewAnimator, which shows one of its children at a time.
   */
  @NonNull
  public final ViewAnimator btnGpsStatusIcon;

  @NonNull
  public final TextView btnGpsStatusText;

  @NonNull
  public final FragmentContainerView clSubscription;

  @NonNull
  public final FloatingActionButton fabLocation;

  /**
   * footer and header hold ViewStub objects; once a stub is inflated it replaces itself in its
   * parent, so these fields keep pointing at the stub, not at the inflated content.
   */
  @NonNull
  public final ViewStub footer;

  @NonNull
  public final ViewStub header;

  @NonNull
  public final LinearLayoutCompat llGpsInfo;

  @NonNull
  public final MapHelperLayout mapHelperLayout;

  @NonNull
  public final RelativeLayout overlayContent;

  private GoogleMapFragmentBinding(@NonNull MapHelperLayout rootView,
      @NonNull TextView btnGpsProviderText, @NonNull LinearLayout btnGpsStatus,
      @NonNull ViewAnimator btnGpsStatusIcon, @NonNull TextView btnGpsStatusText,
      @NonNull FragmentContainerView clSubscription, @NonNull FloatingActionButton fabLocation,
      @NonNull ViewStub footer, @NonNull ViewStub header, @NonNull LinearLayoutCompat llGpsInfo,
      @NonNull MapHelperLayout mapHelperLayout, @NonNull RelativeLayout overlayContent) {
    this.rootView = rootView;
    this.btnGpsProviderText = btnGpsProviderText;
    this.btnGpsStatus = btnGpsStatus;
    this.btnGpsStatusIcon = btnGpsStatusIcon;
    this.btnGpsStatusText = btnGpsStatusText;
    this.clSubscription = clSubscription;
    this.fabLocation = fabLocation;
    this.footer = footer;
    this.header = header;
    this.llGpsInfo = llGpsInfo;
    this.mapHelperLayout = mapHelperLayout;
    this.overlayContent = overlayContent;
  }

  @Override
  @NonNull
  public MapHelperLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GoogleMapFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GoogleMapFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater build layout parameters for the root from
    // parent without adding it; adding happens only through addView, which requires parent to be
    // non-null.
    View root = inflater.inflate(R.layout.google_map_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GoogleMapFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id first so the error path after the block can name it. With
    // fab_location and header both absent, the break happens at fab_location and that is the ID
    // reported.
    missingId: {
      id = R.id.btn_gps_provider_text;
      TextView btnGpsProviderText = ViewBindings.findChildViewById(rootView, id);
      if (btnGpsProviderText == null) {
        break missingId;
      }

      id = R.id.btn_gps_status;
      LinearLayout btnGpsStatus = ViewBindings.findChildViewById(rootView, id);
      if (btnGpsStatus == null) {
        break missingId;
      }

      id = R.id.btn_gps_status_icon;
      ViewAnimator btnGpsStatusIcon = ViewBindings.findChildViewById(rootView, id);
      if (btnGpsStatusIcon == null) {
        break missingId;
      }

      id = R.id.btn_gps_status_text;
      TextView btnGpsStatusText = ViewBindings.findChildViewById(rootView, id);
      if (btnGpsStatusText == null) {
        break missingId;
      }

      id = R.id.cl_subscription;
      FragmentContainerView clSubscription = ViewBindings.findChildViewById(rootView, id);
      if (clSubscription == null) {
        break missingId;
      }

      id = R.id.fab_location;
      FloatingActionButton fabLocation = ViewBindings.findChildViewById(rootView, id);
      if (fabLocation == null) {
        break missingId;
      }

      id = R.id.footer;
      ViewStub footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.header;
      ViewStub header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.ll_gps_info;
      LinearLayoutCompat llGpsInfo = ViewBindings.findChildViewById(rootView, id);
      if (llGpsInfo == null) {
        break missingId;
      }

      // The root itself is never found by findChildViewById, which only searches its descendants,
      // so it is obtained by cast; a root of another type throws ClassCastException.
      MapHelperLayout mapHelperLayout = (MapHelperLayout) rootView;

      id = R.id.overlay_content;
      RelativeLayout overlayContent = ViewBindings.findChildViewById(rootView, id);
      if (overlayContent == null) {
        break missingId;
      }

      return new GoogleMapFragmentBinding((MapHelperLayout) rootView, btnGpsProviderText,
          btnGpsStatus, btnGpsStatusIcon, btnGpsStatusText, clSubscription, fabLocation, footer,
          header, llGpsInfo, mapHelperLayout, overlayContent);
    }
    // getResourceName gives the full name in package:type/entry form, for example ending in
    // id/overlay_content when that view is the one missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
