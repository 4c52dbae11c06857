/*
 * Binds the touch-simulator layout: a FrameLayout root with two feedback ImageViews and a palm
 * ImageView. Both inflate overloads hand the new tree to bind. bind finds the three views in order
 * and builds the binding only if all exist; otherwise it throws a NullPointerException that names
 * the first absent id.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class TouchSimulatorBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView touchFeedback1;

  @NonNull
  public final ImageView touchFeedback2;

  @NonNull
  public final ImageView touchPalm;

  private TouchSimulatorBinding(@NonNull FrameLayout rootView, @NonNull ImageView touchFeedback1,
      @NonNull ImageView touchFeedback2, @NonNull ImageView touchPalm) {
    this.rootView = rootView;
    this.touchFeedback1 = touchFeedback1;
    this.touchFeedback2 = touchFeedback2;
    this.touchPalm = touchPalm;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TouchSimulatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TouchSimulatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A parent, when given, only supplies layout params; attaching happens afterwards, and with a
    // null parent and a true flag, addView throws.
    View root = inflater.inflate(R.layout.touch_simulator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TouchSimulatorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The two feedback views are looked up first and second, so if several are missing,
      // touch_feedback1 is the one reported.
      id = R.id.touch_feedback1;
      ImageView touchFeedback1 = ViewBindings.findChildViewById(rootView, id);
      if (touchFeedback1 == null) {
        break missingId;
      }

      id = R.id.touch_feedback2;
      ImageView touchFeedback2 = ViewBindings.findChildViewById(rootView, id);
      if (touchFeedback2 == null) {
        break missingId;
      }

      id = R.id.touch_palm;
      ImageView touchPalm = ViewBindings.findChildViewById(rootView, id);
      if (touchPalm == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only after all three lookups succeed; a different root
      // type throws ClassCastException here.
      return new TouchSimulatorBinding((FrameLayout) rootView, touchFeedback1, touchFeedback2,
          touchPalm);
    }
    // id holds the failed lookup from the break; its resource name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
