/*
 * Binds the hotspot prompt layout, which has a required settings button and icon plus a learn-more
 * button and hint container that may be absent from the inflated tree. The inflate overloads build
 * the view tree and hand its root to bind. bind looks up each child by id and builds the immutable
 * holder. Only the two required views can make bind fail.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.asb_connect.R;
import com.google.android.material.button.MaterialButton;

public final class FragmentAsbTurnOnHotspotBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final MaterialButton btnGoToSettings;

  /**
   * This is null when the inflated tree has no view with this id, so callers must check it before
   * use.
   */
  @Nullable
  public final MaterialButton btnLearnMore;

  /**
   * This may be null for the same reason as btnLearnMore and needs the same check.
   */
  @Nullable
  public final FragmentContainerView fragmentHint;

  @NonNull
  public final AppCompatImageView ivIcon;

  private FragmentAsbTurnOnHotspotBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull MaterialButton btnGoToSettings, @Nullable MaterialButton btnLearnMore,
      @Nullable FragmentContainerView fragmentHint, @NonNull AppCompatImageView ivIcon) {
    this.rootView = rootView;
    this.btnGoToSettings = btnGoToSettings;
    this.btnLearnMore = btnLearnMore;
    this.fragmentHint = fragmentHint;
    this.ivIcon = ivIcon;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAsbTurnOnHotspotBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAsbTurnOnHotspotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached, using parent only for layout params, and is attached below
    // only on request. parent must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_asb_turn_on_hotspot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAsbTurnOnHotspotBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing required view.
    int id;
    missingId: {
      id = R.id.btn_go_to_settings;
      MaterialButton btnGoToSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnGoToSettings == null) {
        break missingId;
      }

      // No null check follows, so a missing learn-more button stays null instead of ending bind.
      // id is still overwritten, but that only matters if a later required lookup fails.
      id = R.id.btn_learn_more;
      MaterialButton btnLearnMore = ViewBindings.findChildViewById(rootView, id);

      id = R.id.fragment_hint;
      FragmentContainerView fragmentHint = ViewBindings.findChildViewById(rootView, id);

      // If this lookup fails, the error names iv_icon, because id was just set to its value.
      id = R.id.iv_icon;
      AppCompatImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      // The cast assumes the root is a LinearLayoutCompat, and the optional views are passed even
      // when they are null.
      return new FragmentAsbTurnOnHotspotBinding((LinearLayoutCompat) rootView, btnGoToSettings,
          btnLearnMore, fragmentHint, ivIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
