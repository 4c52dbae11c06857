/*
 * Binds the tafe_subscription_dialog layout, holding a MaterialButton, an image and three text
 * views under a ConstraintLayout root. Callers either inflate through one of the two inflate
 * methods or pass an existing root to bind. Either way bind verifies the five children in order
 * and fails fast with the resource name of the first absent one.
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

public final class TafeSubscriptionDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The generic lookup casts on assignment, so the view under btn_subscription_got_it must be a
   * MaterialButton or a subclass, or a ClassCastException follows.
   */
  @NonNull
  public final MaterialButton btnSubscriptionGotIt;

  @NonNull
  public final ImageView imageView4;

  @NonNull
  public final TextView textView12;

  @NonNull
  public final TextView textView13;

  @NonNull
  public final TextView tvTafeMail;

  private TafeSubscriptionDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnSubscriptionGotIt, @NonNull ImageView imageView4,
      @NonNull TextView textView12, @NonNull TextView textView13, @NonNull TextView tvTafeMail) {
    this.rootView = rootView;
    this.btnSubscriptionGotIt = btnSubscriptionGotIt;
    this.imageView4 = imageView4;
    this.textView12 = textView12;
    this.textView13 = textView13;
    this.tvTafeMail = tvTafeMail;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TafeSubscriptionDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the root gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TafeSubscriptionDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tafe_subscription_dialog, parent, false);
    // attachToParent true with a null parent throws NullPointerException at addView; the
    // one-argument overload avoids this by always passing false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TafeSubscriptionDialogBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error below with its id.
    int id;
    missingId: {
      // Lookup order matches field order; if several views are absent, only the first in this
      // order is reported.
      id = R.id.btn_subscription_got_it;
      MaterialButton btnSubscriptionGotIt = ViewBindings.findChildViewById(rootView, id);
      if (btnSubscriptionGotIt == null) {
        break missingId;
      }

      id = R.id.imageView4;
      ImageView imageView4 = ViewBindings.findChildViewById(rootView, id);
      if (imageView4 == null) {
        break missingId;
      }

      id = R.id.textView12;
      TextView textView12 = ViewBindings.findChildViewById(rootView, id);
      if (textView12 == null) {
        break missingId;
      }

      id = R.id.textView13;
      TextView textView13 = ViewBindings.findChildViewById(rootView, id);
      if (textView13 == null) {
        break missingId;
      }

      id = R.id.tv_tafe_mail;
      TextView tvTafeMail = ViewBindings.findChildViewById(rootView, id);
      if (tvTafeMail == null) {
        break missingId;
      }

      // All five children passed the null checks above, so every field of the result is non-null.
      return new TafeSubscriptionDialogBinding((ConstraintLayout) rootView,
          btnSubscriptionGotIt, imageView4, textView12, textView13, tvTafeMail);
    }
    // Reached only through a break, when id names the child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
