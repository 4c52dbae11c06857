/*
 * Collects the views of the implement-type fragment layout into one object. bind requires two
 * EpoxyRecyclerViews and also picks up an optional included item_operation_type row and an
 * optional FrameLayout. Lookups run in declaration order, and the first missing required view
 * produces a NullPointerException naming its id. The root is cast to ConstraintLayout, which
 * getRoot returns.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.lanvilin.asb_connect.R;

public final class FragmentAsbVehicleImplementTypeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EpoxyRecyclerView ervImplementType;

  @NonNull
  public final EpoxyRecyclerView ervOperationType;

  /**
   * Null when the layout has no item_operation_type include; otherwise a nested binding over that
   * subtree.
   */
  @Nullable
  public final ItemOperationTypeBinding itemOperationType;

  @Nullable
  public final FrameLayout rvOperationWrapper;

  private FragmentAsbVehicleImplementTypeBinding(@NonNull ConstraintLayout rootView,
      @NonNull EpoxyRecyclerView ervImplementType, @NonNull EpoxyRecyclerView ervOperationType,
      @Nullable ItemOperationTypeBinding itemOperationType,
      @Nullable FrameLayout rvOperationWrapper) {
    this.rootView = rootView;
    this.ervImplementType = ervImplementType;
    this.ervOperationType = ervOperationType;
    this.itemOperationType = itemOperationType;
    this.rvOperationWrapper = rvOperationWrapper;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAsbVehicleImplementTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAsbVehicleImplementTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout root for bind; attaching with a null
    // parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_asb_vehicle_implement_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAsbVehicleImplementTypeBinding bind(@NonNull View rootView) {
    // Holds the last id looked up, so the exception names the missing view.
    int id;
    missingId: {
      id = R.id.erv_implement_type;
      EpoxyRecyclerView ervImplementType = ViewBindings.findChildViewById(rootView, id);
      if (ervImplementType == null) {
        break missingId;
      }

      id = R.id.erv_operation_type;
      EpoxyRecyclerView ervOperationType = ViewBindings.findChildViewById(rootView, id);
      if (ervOperationType == null) {
        break missingId;
      }

      // Optional include: it is bound only when found, so a missing row yields a null field
      // instead of an exception.
      id = R.id.item_operation_type;
      View itemOperationType = ViewBindings.findChildViewById(rootView, id);
      ItemOperationTypeBinding binditemOperationType;
      if (itemOperationType == null) {
        binditemOperationType = null;
      } else {
        binditemOperationType = ItemOperationTypeBinding.bind(itemOperationType);
      }

      id = R.id.rv_operation_wrapper;
      FrameLayout rvOperationWrapper = ViewBindings.findChildViewById(rootView, id);

      // The cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new FragmentAsbVehicleImplementTypeBinding((ConstraintLayout) rootView,
          ervImplementType, ervOperationType, binditemOperationType, rvOperationWrapper);
    }
    // Example: if erv_implement_type is present but erv_operation_type is absent, id equals
    // R.id.erv_operation_type and the message reports that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
