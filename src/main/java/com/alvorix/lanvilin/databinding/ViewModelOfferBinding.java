/*
 * Gives typed access to the view_model_offer layout, whose root must be a ConstraintLayout.
 * inflate builds the view tree and bind resolves three children by id before building the binding.
 * A missing child aborts with a NullPointerException naming it, so no half-filled binding exists.
 */
package com.alvorix.lanvilin.databinding;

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

import com.alvorix.lanvilin.R;

public final class ViewModelOfferBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clRootContainer;

  @NonNull
  public final ImageView ivModelOfferImage;

  @NonNull
  public final View offerCardBackground;

  @NonNull
  public final TextView tvModelOfferName;

  private ViewModelOfferBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clRootContainer, @NonNull ImageView ivModelOfferImage,
      @NonNull View offerCardBackground, @NonNull TextView tvModelOfferName) {
    this.rootView = rootView;
    this.clRootContainer = clRootContainer;
    this.ivModelOfferImage = ivModelOfferImage;
    this.offerCardBackground = offerCardBackground;
    this.tvModelOfferName = tvModelOfferName;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewModelOfferBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewModelOfferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching is done by hand so that bind receives
    // the inflated root and not the parent.
    View root = inflater.inflate(R.layout.view_model_offer, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewModelOfferBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // clRootContainer is the root itself, not a looked-up child. The cast comes before any
      // lookup, so a root of another type throws ClassCastException before any id is checked.
      ConstraintLayout clRootContainer = (ConstraintLayout) rootView;

      id = R.id.iv_model_offer_image;
      ImageView ivModelOfferImage = ViewBindings.findChildViewById(rootView, id);
      if (ivModelOfferImage == null) {
        break missingId;
      }

      id = R.id.offer_card_background;
      View offerCardBackground = ViewBindings.findChildViewById(rootView, id);
      if (offerCardBackground == null) {
        break missingId;
      }

      id = R.id.tv_model_offer_name;
      TextView tvModelOfferName = ViewBindings.findChildViewById(rootView, id);
      if (tvModelOfferName == null) {
        break missingId;
      }

      // rootView and clRootContainer are the same object, so getRoot and clRootContainer return
      // one view.
      return new ViewModelOfferBinding((ConstraintLayout) rootView, clRootContainer,
          ivModelOfferImage, offerCardBackground, tvModelOfferName);
    }
    // id still holds the lookup that failed, such as R.id.offer_card_background when only the
    // image was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
