/*
 * Gives typed access to the view_model_offer_operation layout, which has a ConstraintLayout root
 * and holds a LinearLayout, a ScrollView and a title TextView. Inflation passes the root to bind.
 * bind resolves the three children in turn and throws a NullPointerException naming the first one
 * absent, so a binding never carries a null field.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class ViewModelOfferOperationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout llOperationContainer;

  @NonNull
  public final ScrollView slOfferOperationContainer;

  @NonNull
  public final TextView tvOfferFeatureTitle;

  private ViewModelOfferOperationBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout llOperationContainer,
      @NonNull ScrollView slOfferOperationContainer, @NonNull TextView tvOfferFeatureTitle) {
    this.rootView = rootView;
    this.llOperationContainer = llOperationContainer;
    this.slOfferOperationContainer = slOfferOperationContainer;
    this.tvOfferFeatureTitle = tvOfferFeatureTitle;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewModelOfferOperationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewModelOfferOperationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater receives the parent only to create layout params. Because attachToRoot is
    // false, the returned view is the layout root handed to bind.
    View root = inflater.inflate(R.layout.view_model_offer_operation, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must not be null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewModelOfferOperationBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup, so on a break it identifies the failing child. For
    // example, a missing sl_offer_operation_container leaves id at
    // R.id.sl_offer_operation_container.
    missingId: {
      id = R.id.ll_operation_container;
      LinearLayout llOperationContainer = ViewBindings.findChildViewById(rootView, id);
      if (llOperationContainer == null) {
        break missingId;
      }

      id = R.id.sl_offer_operation_container;
      ScrollView slOfferOperationContainer = ViewBindings.findChildViewById(rootView, id);
      if (slOfferOperationContainer == null) {
        break missingId;
      }

      id = R.id.tv_offer_feature_title;
      TextView tvOfferFeatureTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvOfferFeatureTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new ViewModelOfferOperationBinding((ConstraintLayout) rootView, llOperationContainer,
          slOfferOperationContainer, tvOfferFeatureTitle);
    }
    // Runs only after a break and reports the failed id by its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
