/*
 * Gives typed access to the views of the item_auto_steer_connection_type layout, whose root is a
 * ConstraintLayout. Either inflate method builds the tree and passes the root to bind. bind keeps
 * the root as clContainer and finds im_image, tv_type_description and view_checked by id in that
 * order, throwing a NullPointerException naming the first absent one.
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

public final class ItemAutoSteerConnectionTypeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same ConstraintLayout as rootView, filled from the root in bind.
   */
  @NonNull
  public final ConstraintLayout clContainer;

  @NonNull
  public final AppCompatImageView imImage;

  @NonNull
  public final TextView tvTypeDescription;

  /**
   * Declared as View, so bind requires only that something with this id exists.
   */
  @NonNull
  public final View viewChecked;

  private ItemAutoSteerConnectionTypeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clContainer, @NonNull AppCompatImageView imImage,
      @NonNull TextView tvTypeDescription, @NonNull View viewChecked) {
    this.rootView = rootView;
    this.clContainer = clContainer;
    this.imImage = imImage;
    this.tvTypeDescription = tvTypeDescription;
    this.viewChecked = viewChecked;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAutoSteerConnectionTypeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the view is returned detached and its root layout_* attributes
    // produce no layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAutoSteerConnectionTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_auto_steer_connection_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAutoSteerConnectionTypeBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Cast rather than looked up, so a wrongly typed root throws ClassCastException before id is
      // ever set.
      ConstraintLayout clContainer = (ConstraintLayout) rootView;

      id = R.id.im_image;
      AppCompatImageView imImage = ViewBindings.findChildViewById(rootView, id);
      if (imImage == null) {
        break missingId;
      }

      id = R.id.tv_type_description;
      TextView tvTypeDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvTypeDescription == null) {
        break missingId;
      }

      id = R.id.view_checked;
      View viewChecked = ViewBindings.findChildViewById(rootView, id);
      if (viewChecked == null) {
        break missingId;
      }

      return new ItemAutoSteerConnectionTypeBinding((ConstraintLayout) rootView, clContainer,
          imImage, tvTypeDescription, viewChecked);
    }
    // id here is the last value set before the break, for example R.id.view_checked when only that
    // view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
