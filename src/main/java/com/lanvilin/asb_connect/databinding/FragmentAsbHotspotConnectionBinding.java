/*
 * Binds the hotspot connection layout, a LinearLayoutCompat root with a required go-to-settings
 * button, an optional learn-more button and an optional hint fragment container. The inflate
 * overloads build the tree and delegate to bind, which resolves views by id and throws if the
 * required button is missing. Instances hold their references unchanged after construction.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.asb_connect.R;
import com.google.android.material.button.MaterialButton;

public final class FragmentAsbHotspotConnectionBinding implements ViewBinding {
  /**
   * Returned by getRoot typed as LinearLayoutCompat; bind casts the root to that type.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final MaterialButton btnGoToSettings;

  @Nullable
  public final MaterialButton btnLearnMore;

  /**
   * Optional, so a layout without fragment_hint gives null here and callers must check before
   * hosting a fragment in it.
   */
  @Nullable
  public final FragmentContainerView fragmentHint;

  /**
   * Only bind constructs instances, and only after btnGoToSettings has been found.
   */
  private FragmentAsbHotspotConnectionBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull MaterialButton btnGoToSettings, @Nullable MaterialButton btnLearnMore,
      @Nullable FragmentContainerView fragmentHint) {
    this.rootView = rootView;
    this.btnGoToSettings = btnGoToSettings;
    this.btnLearnMore = btnLearnMore;
    this.fragmentHint = fragmentHint;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAsbHotspotConnectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAsbHotspotConnectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attached by the inflater; addView below attaches when asked and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_asb_hotspot_connection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAsbHotspotConnectionBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error below; optional views may stay null.
    int id;
    // btn_go_to_settings is the only required view; the two later lookups accept null.
    missingId: {
      id = R.id.btn_go_to_settings;
      MaterialButton btnGoToSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnGoToSettings == null) {
        break missingId;
      }

      id = R.id.btn_learn_more;
      MaterialButton btnLearnMore = ViewBindings.findChildViewById(rootView, id);

      id = R.id.fragment_hint;
      FragmentContainerView fragmentHint = ViewBindings.findChildViewById(rootView, id);

      // Casting the root throws ClassCastException if it is not a LinearLayoutCompat.
      return new FragmentAsbHotspotConnectionBinding((LinearLayoutCompat) rootView, btnGoToSettings,
          btnLearnMore, fragmentHint);
    }
    // id can only be btn_go_to_settings here; its package:id/entry name goes into the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
