/*
 * Binds the Wi-Fi settings hint layout, whose root is a LinearLayoutCompat, to a hint text view,
 * an optional FAQ container and a nested binding for an included router-properties layout. bind
 * finds the include's root view by ID and hands it to that layout's own bind. The nested binding
 * is therefore built before this one and stored as a field instead of a raw view.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.asb_connect.R;

public final class FragmentAutoSteerWifiSettingsHintBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * Built from the view with ID include_wifi_router_properties, so its inner views are reached
   * through this nested binding.
   */
  @NonNull
  public final IncludeWifiRouterPropertiesBinding includeWifiRouterProperties;

  /**
   * Null when the layout has no ll_faq_container child, since bind does not require it.
   */
  @Nullable
  public final LinearLayoutCompat llFaqContainer;

  @NonNull
  public final TextView tvHint;

  private FragmentAutoSteerWifiSettingsHintBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull IncludeWifiRouterPropertiesBinding includeWifiRouterProperties,
      @Nullable LinearLayoutCompat llFaqContainer, @NonNull TextView tvHint) {
    this.rootView = rootView;
    this.includeWifiRouterProperties = includeWifiRouterProperties;
    this.llFaqContainer = llFaqContainer;
    this.tvHint = tvHint;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAutoSteerWifiSettingsHintBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAutoSteerWifiSettingsHintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false; with attachToParent true the parent must be non-null for addView.
    View root = inflater.inflate(R.layout.fragment_auto_steer_wifi_settings_hint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAutoSteerWifiSettingsHintBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.include_wifi_router_properties;
      View includeWifiRouterProperties = ViewBindings.findChildViewById(rootView, id);
      // The null check comes before the nested bind call, so that call is never handed null, and a
      // missing include is reported under its own ID.
      if (includeWifiRouterProperties == null) {
        break missingId;
      }
      IncludeWifiRouterPropertiesBinding binding_includeWifiRouterProperties = IncludeWifiRouterPropertiesBinding.bind(includeWifiRouterProperties);

      id = R.id.ll_faq_container;
      LinearLayoutCompat llFaqContainer = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tv_hint;
      // tv_hint is required; if it is absent, id holds R.id.tv_hint when the block is left.
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      // The cast requires a LinearLayoutCompat root.
      return new FragmentAutoSteerWifiSettingsHintBinding((LinearLayoutCompat) rootView,
          binding_includeWifiRouterProperties, llFaqContainer, tvHint);
    }
    // Reports whichever required ID was being looked up when the break happened.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
