/*
 * Binds the item_asb_implement_hitch_type_other layout: a MaterialCardView root with a
 * ConstraintLayout, a title and a checked view, and no image view. bind looks up the three by id
 * in order and throws a NullPointerException naming the first missing one. Both inflate overloads
 * end in bind.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.asb_connect.R;
import com.google.android.material.card.MaterialCardView;

public final class ItemAsbImplementHitchTypeOtherBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ConstraintLayout clMainView;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View viewChecked;

  private ItemAsbImplementHitchTypeOtherBinding(@NonNull MaterialCardView rootView,
      @NonNull ConstraintLayout clMainView, @NonNull TextView tvTitle, @NonNull View viewChecked) {
    this.rootView = rootView;
    this.clMainView = clMainView;
    this.tvTitle = tvTitle;
    this.viewChecked = viewChecked;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAsbImplementHitchTypeOtherBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attaching: the caller places getRoot into its container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAsbImplementHitchTypeOtherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflater attaching stays off so the returned view is the card itself, which bind then casts.
    View root = inflater.inflate(R.layout.item_asb_implement_hitch_type_other, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAsbImplementHitchTypeOtherBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the current lookup, so a break out of this block leaves the missing id for the
    // message.
    missingId: {
      id = R.id.cl_main_view;
      ConstraintLayout clMainView = ViewBindings.findChildViewById(rootView, id);
      if (clMainView == null) {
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

      // Requires a MaterialCardView root; another type fails with ClassCastException.
      return new ItemAsbImplementHitchTypeOtherBinding((MaterialCardView) rootView, clMainView,
          tvTitle, viewChecked);
    }
    // For example, if view_checked alone is missing, the first two lookups pass and the message
    // names view_checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
