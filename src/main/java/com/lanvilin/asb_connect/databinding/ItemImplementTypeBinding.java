/*
 * Holds typed references to the children of the item_implement_type layout: a ConstraintLayout, an
 * image view and a title text view inside a MaterialCardView root. inflate builds the view tree
 * and passes its root to bind, and bind may also be used on an existing root. bind checks the
 * children in a fixed order and stops at the first missing one, throwing a NullPointerException
 * with that id's resource name. A binding therefore exists only when all three children were
 * found.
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

public final class ItemImplementTypeBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ConstraintLayout clMainView;

  @NonNull
  public final AppCompatImageView imImage;

  @NonNull
  public final TextView tvTitle;

  private ItemImplementTypeBinding(@NonNull MaterialCardView rootView,
      @NonNull ConstraintLayout clMainView, @NonNull AppCompatImageView imImage,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.clMainView = clMainView;
    this.imImage = imImage;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemImplementTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemImplementTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root the parent's layout params and
    // still returns the card root. Attaching is done separately with addView, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_implement_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemImplementTypeBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view so the error can name the missing one.
    int id;
    missingId: {
      // Checked first. If this child and the title are both absent, the error names cl_main_view,
      // because the block exits at the first null.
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

      // The cast requires the root to be a MaterialCardView. Any other type throws
      // ClassCastException even after all three children were found.
      return new ItemImplementTypeBinding((MaterialCardView) rootView, clMainView, imImage,
          tvTitle);
    }
    // Reached only through a break. id still holds the last id tried, which is the child that was
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
