/*
 * Binds the gps_source_widget_selector layout, whose root is a CheckableFrameLayout and which
 * exposes no child views. GpsSourceDialogFragmentItemsBinding calls bind on views found inside its
 * own layout, so this bind runs both on freshly inflated roots and on views nested inside another
 * layout.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanvilin.gps_guidance.view.custom.CheckableFrameLayout;
import com.alvorix.lanvilin.R;

public final class GpsSourceWidgetSelectorBinding implements ViewBinding {
  @NonNull
  private final CheckableFrameLayout rootView;

  private GpsSourceWidgetSelectorBinding(@NonNull CheckableFrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public CheckableFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GpsSourceWidgetSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GpsSourceWidgetSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.gps_source_widget_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GpsSourceWidgetSelectorBinding bind(@NonNull View rootView) {
    // Null is rejected explicitly with message "rootView". Any other view is accepted only if it
    // is a CheckableFrameLayout; otherwise the cast throws ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new GpsSourceWidgetSelectorBinding((CheckableFrameLayout) rootView);
  }
}
