/*
 * Binds the group-row layout, whose RelativeLayout root holds two FrameLayouts, an indicator
 * ImageView and a TextView. Both inflate paths end in bind, which checks each view in order and
 * builds the binding only when all are found. rlGroup and getRoot() return the same root object,
 * which is taken by cast, not by lookup.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class TmGroupRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final FrameLayout frameLayout2;

  @NonNull
  public final ImageView ivGroupIndicator;

  @NonNull
  public final RelativeLayout rlGroup;

  @NonNull
  public final TextView tvGroupRow;

  private TmGroupRowBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout frameLayout,
      @NonNull FrameLayout frameLayout2, @NonNull ImageView ivGroupIndicator,
      @NonNull RelativeLayout rlGroup, @NonNull TextView tvGroupRow) {
    this.rootView = rootView;
    this.frameLayout = frameLayout;
    this.frameLayout2 = frameLayout2;
    this.ivGroupIndicator = ivGroupIndicator;
    this.rlGroup = rlGroup;
    this.tvGroupRow = tvGroupRow;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TmGroupRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TmGroupRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent decides only whether addView runs afterwards; a true flag with a null parent
    // throws at that call.
    View root = inflater.inflate(R.layout.tm_group_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TmGroupRowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The four lookups run in field order, so the message names the earliest absent id, even if
      // later ones are also missing.
      id = R.id.frameLayout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.frameLayout2;
      FrameLayout frameLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout2 == null) {
        break missingId;
      }

      id = R.id.iv_group_indicator;
      ImageView ivGroupIndicator = ViewBindings.findChildViewById(rootView, id);
      if (ivGroupIndicator == null) {
        break missingId;
      }

      // The group layout is the root view itself, so there is nothing to look up; this step cannot
      // reach the missing-id path, but a root that is not a RelativeLayout throws
      // ClassCastException here.
      RelativeLayout rlGroup = (RelativeLayout) rootView;

      id = R.id.tv_group_row;
      TextView tvGroupRow = ViewBindings.findChildViewById(rootView, id);
      if (tvGroupRow == null) {
        break missingId;
      }

      // The same root is passed twice, once as the private root and once as rlGroup.
      return new TmGroupRowBinding((RelativeLayout) rootView, frameLayout, frameLayout2,
          ivGroupIndicator, rlGroup, tvGroupRow);
    }
    // Only a break reaches this line; id still holds the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
