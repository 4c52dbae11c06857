/*
 * Gives typed access to the views of the item_asb_vehicle_controller_placement layout, whose root
 * is a MaterialCardView. Either inflate method builds the view tree and passes its root to bind.
 * bind looks up four children by id in a fixed order and either returns a binding holding all of
 * them or throws a NullPointerException naming the first id that is absent.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.asb_connect.R;
import com.google.android.material.card.MaterialCardView;

public final class ItemAsbVehicleControllerPlacementBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ConstraintLayout clMainView;

  @NonNull
  public final AppCompatImageView imImage;

  @NonNull
  public final TextView tvTitle;

  /**
   * Typed only as View, so bind checks that a view with this id exists but not its class.
   */
  @NonNull
  public final View viewChecked;

  private ItemAsbVehicleControllerPlacementBinding(@NonNull MaterialCardView rootView,
      @NonNull ConstraintLayout clMainView, @NonNull AppCompatImageView imImage,
      @NonNull TextView tvTitle, @NonNull View viewChecked) {
    this.rootView = rootView;
    this.clMainView = clMainView;
    this.imImage = imImage;
    this.tvTitle = tvTitle;
    this.viewChecked = viewChecked;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAsbVehicleControllerPlacementBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the view is left detached, and its root layout_* attributes have no container
    // to produce layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAsbVehicleControllerPlacementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_asb_vehicle_controller_placement, parent, false);
    // attachToParent true needs a non-null parent, because addView is called on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAsbVehicleControllerPlacementBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Every field here comes from a child lookup, none from the root. For example, a missing
    // im_image leaves id at R.id.im_image when the block is left.
    missingId: {
      id = R.id.cl_main_view;
      ConstraintLayout clMainView = ViewBindings.findChildViewById(rootView, id);
      if (clMainView == null) {
        break missingId;
      }

      id = R.id.im_image;
      AppCompatImageView imImage = ViewBindings.findChildViewById(rootView, id);
      if (imImage == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_checked;
      View viewChecked = ViewBindings.findChildViewById(rootView, id);
      if (viewChecked == null) {
        break missingId;
      }

      return new ItemAsbVehicleControllerPlacementBinding((MaterialCardView) rootView, clMainView,
          imImage, tvTitle, viewChecked);
    }
    // getResourceName turns the numeric id into a readable package:type/entry name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
