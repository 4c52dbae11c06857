/*
 * Binds the item_asb_implement_hitch_type layout: a MaterialCardView root with a ConstraintLayout,
 * an image, a title and a checked view found beneath it. inflate creates the views and bind looks
 * up the four by id in order. The first one not found stops binding with a NullPointerException
 * carrying its resource name.
 */
package com.lanvilin.asb_connect.databinding;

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

import com.lanvilin.asb_connect.R;
import com.google.android.material.card.MaterialCardView;

public final class ItemAsbImplementHitchTypeBinding implements ViewBinding {
  /**
   * Typed as MaterialCardView, so getRoot gives card methods without a cast.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ConstraintLayout clMainView;

  @NonNull
  public final ImageView imImage;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View viewChecked;

  private ItemAsbImplementHitchTypeBinding(@NonNull MaterialCardView rootView,
      @NonNull ConstraintLayout clMainView, @NonNull ImageView imImage, @NonNull TextView tvTitle,
      @NonNull View viewChecked) {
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
  public static ItemAsbImplementHitchTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAsbImplementHitchTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind receives the card root; a true attachToParent then adds it to
    // parent, which must be non-null.
    View root = inflater.inflate(R.layout.item_asb_implement_hitch_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAsbImplementHitchTypeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Storing id before each lookup lets the break leave the failing id in place for the message
      // after the block.
      id = R.id.cl_main_view;
      ConstraintLayout clMainView = ViewBindings.findChildViewById(rootView, id);
      if (clMainView == null) {
        break missingId;
      }

      id = R.id.im_image;
      ImageView imImage = ViewBindings.findChildViewById(rootView, id);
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

      // The cast requires the bound view to be a MaterialCardView; any other root type throws
      // ClassCastException.
      return new ItemAsbImplementHitchTypeBinding((MaterialCardView) rootView, clMainView, imImage,
          tvTitle, viewChecked);
    }
    // For example, with cl_main_view and im_image present but tv_title absent, the exception names
    // tv_title and view_checked is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
