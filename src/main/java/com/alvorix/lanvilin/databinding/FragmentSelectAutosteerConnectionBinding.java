/*
 * Binds the autosteer connection layout, whose root is a ScrollView, to three LinearLayout
 * containers and three TextViews. inflate loads R.layout.fragment_select_autosteer_connection and
 * passes the root to bind. bind searches the six IDs in a fixed order and stops with a
 * NullPointerException naming the first ID not found. Every field is required, so callers can use
 * any of them without null checks.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class FragmentSelectAutosteerConnectionBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout cvEthernet;

  @NonNull
  public final LinearLayout cvRouter;

  @NonNull
  public final LinearLayout cvWifi;

  @NonNull
  public final TextView tvEthernetConnection;

  @NonNull
  public final TextView tvWifiConnection;

  @NonNull
  public final TextView tvWifiRouterConnection;

  private FragmentSelectAutosteerConnectionBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout cvEthernet, @NonNull LinearLayout cvRouter,
      @NonNull LinearLayout cvWifi, @NonNull TextView tvEthernetConnection,
      @NonNull TextView tvWifiConnection, @NonNull TextView tvWifiRouterConnection) {
    this.rootView = rootView;
    this.cvEthernet = cvEthernet;
    this.cvRouter = cvRouter;
    this.cvWifi = cvWifi;
    this.tvEthernetConnection = tvEthernetConnection;
    this.tvWifiConnection = tvWifiConnection;
    this.tvWifiRouterConnection = tvWifiRouterConnection;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // Returned as ScrollView, the type bind casts the root to.
    return rootView;
  }

  @NonNull
  public static FragmentSelectAutosteerConnectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is not attached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSelectAutosteerConnectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, and parent only shapes layout params. addView below runs only
    // when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_select_autosteer_connection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSelectAutosteerConnectionBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // id is set before every lookup so the code after the block reports the right resource. For
    // example, if the three containers are found but tv_ethernet_connection is missing, the
    // message names tv_ethernet_connection and the two remaining TextViews are not looked up.
    missingId: {
      id = R.id.cv_ethernet;
      LinearLayout cvEthernet = ViewBindings.findChildViewById(rootView, id);
      if (cvEthernet == null) {
        break missingId;
      }

      id = R.id.cv_router;
      LinearLayout cvRouter = ViewBindings.findChildViewById(rootView, id);
      if (cvRouter == null) {
        break missingId;
      }

      id = R.id.cv_wifi;
      LinearLayout cvWifi = ViewBindings.findChildViewById(rootView, id);
      if (cvWifi == null) {
        break missingId;
      }

      id = R.id.tv_ethernet_connection;
      TextView tvEthernetConnection = ViewBindings.findChildViewById(rootView, id);
      if (tvEthernetConnection == null) {
        break missingId;
      }

      id = R.id.tv_wifi_connection;
      TextView tvWifiConnection = ViewBindings.findChildViewById(rootView, id);
      if (tvWifiConnection == null) {
        break missingId;
      }

      id = R.id.tv_wifi_router_connection;
      TextView tvWifiRouterConnection = ViewBindings.findChildViewById(rootView, id);
      if (tvWifiRouterConnection == null) {
        break missingId;
      }

      // Casting to ScrollView throws ClassCastException when the root supplied is some other view
      // type.
      return new FragmentSelectAutosteerConnectionBinding((ScrollView) rootView, cvEthernet,
          cvRouter, cvWifi, tvEthernetConnection, tvWifiConnection, tvWifiRouterConnection);
    }
    // Reached only through a break, with id naming the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
