/*
 * Binds the trial_package_dialog layout, whose root is a ConstraintLayout, to typed fields. The
 * fields are two MaterialButtons, an ImageView and two TextViews. inflate builds the tree and
 * calls bind, which resolves the five children by ID in a set order. bind returns the holder only
 * when all five are present and otherwise throws, naming the first missing one. getRoot returns
 * the ConstraintLayout itself, not a generic View.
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

import com.google.android.material.button.MaterialButton;
import com.alvorix.lanvilin.R;

public final class TrialPackageDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnGoBack;

  @NonNull
  public final MaterialButton btnTryTrial;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final TextView textView10;

  @NonNull
  public final TextView tvPackageHeader;

  private TrialPackageDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnGoBack, @NonNull MaterialButton btnTryTrial,
      @NonNull ImageView imageView3, @NonNull TextView textView10,
      @NonNull TextView tvPackageHeader) {
    this.rootView = rootView;
    this.btnGoBack = btnGoBack;
    this.btnTryTrial = btnTryTrial;
    this.imageView3 = imageView3;
    this.textView10 = textView10;
    this.tvPackageHeader = tvPackageHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TrialPackageDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrialPackageDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false in the inflater call so that attaching happens only through the
    // addView below. The parent still supplies layout params, and it must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.trial_package_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrialPackageDialogBinding bind(@NonNull View rootView) {
    // Children are looked up as btn_go_back, btn_try_trial, imageView3, textView10, then
    // tv_package_header. id tracks the ID under search, so a break sends the failing one to the
    // throw. If textView10 is missing, the message names textView10, and tv_package_header is not
    // searched.
    int id = R.id.btn_go_back;
    missingId: {
      MaterialButton btnGoBack = ViewBindings.findChildViewById(rootView, id);
      if (btnGoBack == null) {
        break missingId;
      }

      id = R.id.btn_try_trial;
      MaterialButton btnTryTrial = ViewBindings.findChildViewById(rootView, id);
      if (btnTryTrial == null) {
        break missingId;
      }

      id = R.id.imageView3;
      ImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.textView10;
      TextView textView10 = ViewBindings.findChildViewById(rootView, id);
      if (textView10 == null) {
        break missingId;
      }

      id = R.id.tv_package_header;
      TextView tvPackageHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvPackageHeader == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after every child is found, so a root of another
      // type throws ClassCastException here.
      return new TrialPackageDialogBinding((ConstraintLayout) rootView, btnGoBack, btnTryTrial,
          imageView3, textView10, tvPackageHeader);
    }

    throw new NullPointerException("Missing required view with ID: ".concat(
        rootView.getResources().getResourceName(id)));
  }
}
