/*
 * Holds typed references to the image view and the text view inside the
 * item_auto_steer_safety_warning layout, whose root is a ConstraintLayout. inflate builds the view
 * tree and passes its root to bind, and bind can also be called directly on a root that already
 * exists. bind looks up each child by id and throws a NullPointerException that names the first id
 * it cannot find, so a binding is created only when both children are present.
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

public final class ItemAutoSteerSafetyWarningBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Never null once constructed, because bind throws before reaching the constructor if the
   * im_image child is absent.
   */
  @NonNull
  public final AppCompatImageView imImage;

  @NonNull
  public final TextView tvText;

  private ItemAutoSteerSafetyWarningBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imImage, @NonNull TextView tvText) {
    this.rootView = rootView;
    this.imImage = imImage;
    this.tvText = tvText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAutoSteerSafetyWarningBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the inflated root gets no layout params from a parent and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAutoSteerSafetyWarningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the parent supply layout params while keeping the
    // returned view the layout's own root, which is what bind expects. When attachToParent is
    // true, parent must be non-null because addView is called on it directly.
    View root = inflater.inflate(R.layout.item_auto_steer_safety_warning, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAutoSteerSafetyWarningBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view so the error can name the missing one.
    int id;
    missingId: {
      id = R.id.im_image;
      AppCompatImageView imImage = ViewBindings.findChildViewById(rootView, id);
      if (imImage == null) {
        break missingId;
      }

      id = R.id.tv_text;
      TextView tvText = ViewBindings.findChildViewById(rootView, id);
      if (tvText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a ConstraintLayout, so bind accepts
      // only the root of this layout.
      return new ItemAutoSteerSafetyWarningBinding((ConstraintLayout) rootView, imImage, tvText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
