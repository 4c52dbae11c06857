/*
 * Gives typed access to the badges_row layout, a LinearLayout with one image view. inflate creates
 * the tree and passes its root to bind, which finds iv_badges or throws, then builds the binding.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class BadgesRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Always set, because bind refuses to construct the binding without it.
   */
  @NonNull
  public final ImageView ivBadges;

  private BadgesRowBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBadges) {
    this.rootView = rootView;
    this.ivBadges = ivBadges;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BadgesRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BadgesRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, since the root is added to it right after
    // inflation.
    View root = inflater.inflate(R.layout.badges_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BadgesRowBinding bind(@NonNull View rootView) {
    // findChildViewById searches the views below the root, so a root that itself carries iv_badges
    // would not match.
    int id = R.id.iv_badges;
    ImageView ivBadges = ViewBindings.findChildViewById(rootView, id);
    if (ivBadges == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new BadgesRowBinding((LinearLayout) rootView, ivBadges);
  }
}
