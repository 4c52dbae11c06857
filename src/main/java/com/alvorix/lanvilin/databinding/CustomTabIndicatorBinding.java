/*
 * Binds the custom tab indicator layout: a backlight image, a RoundedLayout holder and two text
 * views for a tab name and a round hint, under a LinearLayout root. A caller gets an instance
 * either by inflating the layout, which always finishes in bind, or by passing an existing root to
 * bind. bind resolves the four children in order and throws, naming the first one it cannot find.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.helper.RoundedLayout;

public final class CustomTabIndicatorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivIndicatorBacklight;

  @NonNull
  public final RoundedLayout rlHolder;

  @NonNull
  public final TextView tvRoundHint;

  @NonNull
  public final TextView tvTabName;

  private CustomTabIndicatorBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivIndicatorBacklight, @NonNull RoundedLayout rlHolder,
      @NonNull TextView tvRoundHint, @NonNull TextView tvTabName) {
    this.rootView = rootView;
    this.ivIndicatorBacklight = ivIndicatorBacklight;
    this.rlHolder = rlHolder;
    this.tvRoundHint = tvRoundHint;
    this.tvTabName = tvTabName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomTabIndicatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomTabIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToRoot false even when attachToParent is true, and the
    // root is then added here. Passing attachToParent true with a null parent therefore fails at
    // addView with a NullPointerException.
    View root = inflater.inflate(R.layout.custom_tab_indicator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomTabIndicatorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_indicator_backlight;
      ImageView ivIndicatorBacklight = ViewBindings.findChildViewById(rootView, id);
      if (ivIndicatorBacklight == null) {
        break missingId;
      }

      id = R.id.rl_holder;
      // The lookup result is assigned to the declared RoundedLayout type. If the view with this ID
      // is of another class, the assignment fails with a ClassCastException rather than yielding
      // null.
      RoundedLayout rlHolder = ViewBindings.findChildViewById(rootView, id);
      if (rlHolder == null) {
        break missingId;
      }

      id = R.id.tv_round_hint;
      TextView tvRoundHint = ViewBindings.findChildViewById(rootView, id);
      if (tvRoundHint == null) {
        break missingId;
      }

      id = R.id.tv_tab_name;
      TextView tvTabName = ViewBindings.findChildViewById(rootView, id);
      if (tvTabName == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a layout with another root type fails here.
      return new CustomTabIndicatorBinding((LinearLayout) rootView, ivIndicatorBacklight, rlHolder,
          tvRoundHint, tvTabName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
