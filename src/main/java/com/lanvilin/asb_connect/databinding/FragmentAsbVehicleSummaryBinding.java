/*
 * Holds typed references into the fragment_asb_vehicle_summary layout: an image, an optional
 * fragment container and the FrameLayout root. inflate builds the view tree and passes it to bind,
 * which finds the views by id and fails fast when the image is missing.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.asb_connect.R;

public final class FragmentAsbVehicleSummaryBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * May be null, because bind accepts a layout without this container; callers must check it.
   */
  @Nullable
  public final FragmentContainerView fcvHintContainer;

  @NonNull
  public final AppCompatImageView imVehicleParams;

  /**
   * Refers to the root FrameLayout itself, not to a separate child.
   */
  @NonNull
  public final FrameLayout llMainContainer;

  private FragmentAsbVehicleSummaryBinding(@NonNull FrameLayout rootView,
      @Nullable FragmentContainerView fcvHintContainer,
      @NonNull AppCompatImageView imVehicleParams, @NonNull FrameLayout llMainContainer) {
    this.rootView = rootView;
    this.fcvHintContainer = fcvHintContainer;
    this.imVehicleParams = imVehicleParams;
    this.llMainContainer = llMainContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAsbVehicleSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAsbVehicleSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true adds the root by addView, so parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_asb_vehicle_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAsbVehicleSummaryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Optional view: may be absent in some layout variants
      id = R.id.fcv_hint_container;
      // No null check follows, and id is overwritten by the next lookup, so this view can never be
      // named in the error.
      FragmentContainerView fcvHintContainer = ViewBindings.findChildViewById(rootView, id);

      id = R.id.im_vehicle_params;
      AppCompatImageView imVehicleParams = ViewBindings.findChildViewById(rootView, id);
      if (imVehicleParams == null) {
        break missingId;
      }

      FrameLayout llMainContainer = (FrameLayout) rootView;

      return new FragmentAsbVehicleSummaryBinding((FrameLayout) rootView, fcvHintContainer,
          imVehicleParams, llMainContainer);
    }
    // Only im_vehicle_params can lead here, so the message names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
