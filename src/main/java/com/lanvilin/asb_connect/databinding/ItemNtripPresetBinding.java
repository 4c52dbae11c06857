/*
 * Binds the item_ntrip_preset layout, a ConstraintLayout root holding two image views and a text
 * view for the preset name. inflate builds the layout and hands its root to bind, and bind can
 * also be applied to an existing root. bind first takes clContainer as the root itself, then looks
 * up the three children in order and throws a NullPointerException naming the first missing id. As
 * a result, clContainer and getRoot return the same object.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.asb_connect.R;

public final class ItemNtripPresetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as rootView, because bind casts the root instead of finding a child by id.
   */
  @NonNull
  public final ConstraintLayout clContainer;

  @NonNull
  public final ImageView ivNtripLocation;

  @NonNull
  public final ImageView ivNtripProvider;

  @NonNull
  public final TextView tvNtripProviderPresetName;

  private ItemNtripPresetBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clContainer, @NonNull ImageView ivNtripLocation,
      @NonNull ImageView ivNtripProvider, @NonNull TextView tvNtripProviderPresetName) {
    this.rootView = rootView;
    this.clContainer = clContainer;
    this.ivNtripLocation = ivNtripLocation;
    this.ivNtripProvider = ivNtripProvider;
    this.tvNtripProviderPresetName = tvNtripProviderPresetName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNtripPresetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNtripPresetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root the parent's layout params while
    // returning the root itself. When attachToParent is true, parent must be non-null for the
    // addView call.
    View root = inflater.inflate(R.layout.item_ntrip_preset, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNtripPresetBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view so the error can name the missing one.
    int id;
    missingId: {
      // The cast runs before any id is assigned. It never breaks out of the block, so the failure
      // path only ever sees an id set by one of the lookups below. A root of any other type throws
      // ClassCastException here.
      ConstraintLayout clContainer = (ConstraintLayout) rootView;

      // With both images missing, the error names iv_ntrip_location, because the lookups stop at
      // the first null.
      id = R.id.iv_ntrip_location;
      ImageView ivNtripLocation = ViewBindings.findChildViewById(rootView, id);
      if (ivNtripLocation == null) {
        break missingId;
      }

      id = R.id.iv_ntrip_provider;
      ImageView ivNtripProvider = ViewBindings.findChildViewById(rootView, id);
      if (ivNtripProvider == null) {
        break missingId;
      }

      id = R.id.tv_ntrip_provider_preset_name;
      TextView tvNtripProviderPresetName = ViewBindings.findChildViewById(rootView, id);
      if (tvNtripProviderPresetName == null) {
        break missingId;
      }

      return new ItemNtripPresetBinding((ConstraintLayout) rootView, clContainer, ivNtripLocation,
          ivNtripProvider, tvNtripProviderPresetName);
    }
    // Reached only through a break, so id names the child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
