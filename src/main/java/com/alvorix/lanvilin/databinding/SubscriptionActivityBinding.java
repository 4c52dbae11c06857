/*
 * Binds the subscription_activity layout: a FrameLayout root and one LinearLayout child found by
 * id. Both inflate overloads end in bind, which either returns the binding or throws naming the
 * missing child.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class SubscriptionActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as LinearLayout. A view with this id of another class makes bind throw
   * ClassCastException.
   */
  @NonNull
  public final LinearLayout flSubscriptionContainer;

  private SubscriptionActivityBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout flSubscriptionContainer) {
    this.rootView = rootView;
    this.flSubscriptionContainer = flSubscriptionContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubscriptionActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubscriptionActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false returns the inflated root itself, while a non-null parent still supplies its layout
    // params.
    View root = inflater.inflate(R.layout.subscription_activity, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubscriptionActivityBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, the only id the exception below can name is fl_subscription_container.
    missingId: {
      id = R.id.fl_subscription_container;
      LinearLayout flSubscriptionContainer = ViewBindings.findChildViewById(rootView, id);
      if (flSubscriptionContainer == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only after the child has been found.
      return new SubscriptionActivityBinding((FrameLayout) rootView, flSubscriptionContainer);
    }
    // id can only hold fl_subscription_container here, converted to its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
