/*
 * Binds the subscription_view layout, whose ConstraintLayout root holds a close button, a
 * start-trial button and a message text, to typed fields. inflate builds the view and hands it to
 * bind. bind checks each required child in turn and throws with the missing view's resource name
 * when one is absent, so any binding it returns has every field set.
 */
package com.lanvilin.subscription.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.subscription.R;
import com.google.android.material.button.MaterialButton;

public final class SubscriptionViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnCloseSubscription;

  @NonNull
  public final MaterialButton btnStartTrial;

  /**
   * Refers to the same object as rootView, because bind assigns the root to both.
   */
  @NonNull
  public final ConstraintLayout clSubscription;

  @NonNull
  public final TextView tvSubscriptionMessage;

  private SubscriptionViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnCloseSubscription, @NonNull MaterialButton btnStartTrial,
      @NonNull ConstraintLayout clSubscription, @NonNull TextView tvSubscriptionMessage) {
    this.rootView = rootView;
    this.btnCloseSubscription = btnCloseSubscription;
    this.btnStartTrial = btnStartTrial;
    this.clSubscription = clSubscription;
    this.tvSubscriptionMessage = tvSubscriptionMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubscriptionViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubscriptionViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached so the parent only supplies layout params; addView below
    // attaches it only when attachToParent is true.
    View root = inflater.inflate(R.layout.subscription_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubscriptionViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The labelled block is left at the first child that cannot be found, with id still holding
    // that child's id for the error message below.
    missingId: {
      id = R.id.btn_close_subscription;
      MaterialButton btnCloseSubscription = ViewBindings.findChildViewById(rootView, id);
      if (btnCloseSubscription == null) {
        break missingId;
      }

      id = R.id.btn_start_trial;
      MaterialButton btnStartTrial = ViewBindings.findChildViewById(rootView, id);
      if (btnStartTrial == null) {
        break missingId;
      }

      // No lookup happens here because the root itself is this view, so this step cannot fail.
      ConstraintLayout clSubscription = (ConstraintLayout) rootView;

      id = R.id.tv_subscription_message;
      TextView tvSubscriptionMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvSubscriptionMessage == null) {
        break missingId;
      }

      return new SubscriptionViewBinding((ConstraintLayout) rootView, btnCloseSubscription,
          btnStartTrial, clSubscription, tvSubscriptionMessage);
    }
    // For example, a missing message text leaves id at R.id.tv_subscription_message, and the
    // exception text ends with its resource name "…:id/tv_subscription_message".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
