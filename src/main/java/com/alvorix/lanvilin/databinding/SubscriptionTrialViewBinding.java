/*
 * Builds a holder for the subscription_trial_view layout: a ConstraintLayout root plus typed
 * references to an image and two text views, so callers avoid repeated view lookups. Both inflate
 * overloads end in bind, which finds each child below the root, throws on the first required one
 * it cannot find, and otherwise builds the holder once.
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

import com.alvorix.lanvilin.R;

/**
 * Instances are made only through bind via the private constructor, so the public fields are fixed
 * at creation and never reassigned.
 */
public final class SubscriptionTrialViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clTryFreeTrial;

  @NonNull
  public final ImageView imageView3;

  /**
   * Nullable because bind stores whatever the lookup returns without checking it, so callers must
   * test this field before use.
   */
  @Nullable
  public final TextView textView11;

  @NonNull
  public final TextView textView9;

  private SubscriptionTrialViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clTryFreeTrial, @NonNull ImageView imageView3,
      @Nullable TextView textView11, @NonNull TextView textView9) {
    this.rootView = rootView;
    this.clTryFreeTrial = clTryFreeTrial;
    this.imageView3 = imageView3;
    this.textView11 = textView11;
    this.textView9 = textView9;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubscriptionTrialViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubscriptionTrialViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent gives the root its layout params while false defers attaching, so bind gets
    // the layout's own root; a true attachToParent then needs a non-null parent or addView fails.
    View root = inflater.inflate(R.layout.subscription_trial_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubscriptionTrialViewBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error below with its id.
    int id;
    missingId: {
      // The layout's root itself serves as this view, so it is a cast, not a lookup, and throws
      // ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout clTryFreeTrial = (ConstraintLayout) rootView;

      id = R.id.imageView3;
      ImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.textView11;
      TextView textView11 = ViewBindings.findChildViewById(rootView, id);

      id = R.id.textView9;
      TextView textView9 = ViewBindings.findChildViewById(rootView, id);
      if (textView9 == null) {
        break missingId;
      }

      return new SubscriptionTrialViewBinding((ConstraintLayout) rootView, clTryFreeTrial,
          imageView3, textView11, textView9);
    }
    // id still holds the last id tried, so the message names the first absent view in lookup
    // order; with imageView3 and textView9 both absent, only imageView3 is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
