/*
 * Holds typed references to the children of the item_operation_type layout: a ConstraintLayout, a
 * CardView, an image view and a title text view inside a MaterialCardView root. inflate builds the
 * view tree and hands its root to bind, and bind also works on an existing root. bind searches for
 * the four children in a fixed order and throws a NullPointerException naming the first id it
 * cannot find. A binding is therefore built only when all four children are present.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.asb_connect.R;
import com.google.android.material.card.MaterialCardView;

public final class ItemOperationTypeBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ConstraintLayout clMainView;

  @NonNull
  public final CardView cvContainer;

  @NonNull
  public final AppCompatImageView imImage;

  @NonNull
  public final TextView tvTitle;

  private ItemOperationTypeBinding(@NonNull MaterialCardView rootView,
      @NonNull ConstraintLayout clMainView, @NonNull CardView cvContainer,
      @NonNull AppCompatImageView imImage, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.clMainView = clMainView;
    this.cvContainer = cvContainer;
    this.imImage = imImage;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOperationTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOperationTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root the parent's layout params while
    // still returning the card root. When attachToParent is true, parent must be non-null because
    // addView is called on it directly.
    View root = inflater.inflate(R.layout.item_operation_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOperationTypeBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view so the error can name the missing one.
    int id;
    missingId: {
      // The order of the lookups decides the message. If cv_container and tv_title are both
      // missing, the error names cv_container, because it is checked first.
      id = R.id.cl_main_view;
      ConstraintLayout clMainView = ViewBindings.findChildViewById(rootView, id);
      if (clMainView == null) {
        break missingId;
      }

      id = R.id.cv_container;
      // Requires the child with this id to be a CardView or a subclass of it. A child of another
      // type fails when it is assigned here rather than in the missing-id path.
      CardView cvContainer = ViewBindings.findChildViewById(rootView, id);
      if (cvContainer == null) {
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

      // The cast requires a MaterialCardView root. Any other root throws ClassCastException after
      // all four lookups have succeeded.
      return new ItemOperationTypeBinding((MaterialCardView) rootView, clMainView, cvContainer,
          imImage, tvTitle);
    }
    // Reached only through a break, so id holds the child that was missing, and getResourceName
    // gives its package:type/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
