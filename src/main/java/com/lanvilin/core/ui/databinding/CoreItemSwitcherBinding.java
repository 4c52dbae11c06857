/*
 * Binds the core_item_switcher layout: a header icon, a title and a SwitchMaterial under a
 * ConstraintLayout root. inflate and bind follow the same route as the other bindings. bind looks
 * up each child by ID and throws a NullPointerException naming the first one missing.
 */
package com.lanvilin.core.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.core.ui.R;
import com.google.android.material.switchmaterial.SwitchMaterial;

public final class CoreItemSwitcherBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivHeaderIcon;

  @NonNull
  public final ConstraintLayout mainLayout;

  @NonNull
  public final SwitchMaterial switcher;

  @NonNull
  public final AppCompatTextView tvTitle;

  private CoreItemSwitcherBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivHeaderIcon, @NonNull ConstraintLayout mainLayout,
      @NonNull SwitchMaterial switcher, @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.ivHeaderIcon = ivHeaderIcon;
    this.mainLayout = mainLayout;
    this.switcher = switcher;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CoreItemSwitcherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoreItemSwitcherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attachToParent decides separately whether the root
    // is added to it.
    View root = inflater.inflate(R.layout.core_item_switcher, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoreItemSwitcherBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress, so the error after the labeled block names the view that
    // was not found. Views are checked in the order iv_header_icon, switcher, tv_title.
    int id;
    missingId: {
      id = R.id.iv_header_icon;
      AppCompatImageView ivHeaderIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivHeaderIcon == null) {
        break missingId;
      }

      // mainLayout is the root view itself rather than a child, so it needs no lookup or null
      // check and is the same object getRoot returns. The cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      ConstraintLayout mainLayout = (ConstraintLayout) rootView;

      id = R.id.switcher;
      SwitchMaterial switcher = ViewBindings.findChildViewById(rootView, id);
      if (switcher == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new CoreItemSwitcherBinding((ConstraintLayout) rootView, ivHeaderIcon, mainLayout,
          switcher, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
