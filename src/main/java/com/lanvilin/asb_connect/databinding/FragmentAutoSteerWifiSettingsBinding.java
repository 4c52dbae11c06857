/*
 * Binds the Wi-Fi settings screen to typed fields: a required settings button and image, an
 * optional learn-more button, and an optional fragment container. Both inflate overloads end in
 * bind, which finds each child by ID and throws when a required one is absent. Otherwise it passes
 * the results, together with the root cast to ConstraintLayout, to the private constructor.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.asb_connect.R;
import com.google.android.material.button.MaterialButton;

public final class FragmentAutoSteerWifiSettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnGoToSettings;

  @Nullable
  public final MaterialButton btnLearnMore;

  /**
   * Holds the container view itself, not a fragment; it is null when no child with ID
   * fragment_hint is found.
   */
  @Nullable
  public final FragmentContainerView fragmentHint;

  @NonNull
  public final AppCompatImageView ivWifiSettings;

  private FragmentAutoSteerWifiSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnGoToSettings, @Nullable MaterialButton btnLearnMore,
      @Nullable FragmentContainerView fragmentHint, @NonNull AppCompatImageView ivWifiSettings) {
    this.rootView = rootView;
    this.btnGoToSettings = btnGoToSettings;
    this.btnLearnMore = btnLearnMore;
    this.fragmentHint = fragmentHint;
    this.ivWifiSettings = ivWifiSettings;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAutoSteerWifiSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the returned root is unattached and carries no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAutoSteerWifiSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the layout root is returned; with attachToParent true the parent
    // must be non-null for the addView below.
    View root = inflater.inflate(R.layout.fragment_auto_steer_wifi_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAutoSteerWifiSettingsBinding bind(@NonNull View rootView) {
    int id;
    // Only btn_go_to_settings and iv_wifi_settings are checked, in that order; if both are absent,
    // the error names btn_go_to_settings because it breaks first.
    missingId: {
      id = R.id.btn_go_to_settings;
      MaterialButton btnGoToSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnGoToSettings == null) {
        break missingId;
      }

      id = R.id.btn_learn_more;
      MaterialButton btnLearnMore = ViewBindings.findChildViewById(rootView, id);

      // Optional, like btn_learn_more above: no check, so the field may be null.
      id = R.id.fragment_hint;
      FragmentContainerView fragmentHint = ViewBindings.findChildViewById(rootView, id);

      id = R.id.iv_wifi_settings;
      AppCompatImageView ivWifiSettings = ViewBindings.findChildViewById(rootView, id);
      if (ivWifiSettings == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root.
      return new FragmentAutoSteerWifiSettingsBinding((ConstraintLayout) rootView, btnGoToSettings,
          btnLearnMore, fragmentHint, ivWifiSettings);
    }
    // id still holds the ID of the view whose lookup returned null, and its resource name goes
    // into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
