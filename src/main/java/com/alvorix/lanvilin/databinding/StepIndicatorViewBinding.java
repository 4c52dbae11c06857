/*
 * Binds step_indicator_view, whose root is itself the only view referenced: llContainerStep and
 * getRoot return the same LinearLayoutCompat. bind performs no id lookup at all, so its only
 * failures are a null root or a root of another type.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.alvorix.lanvilin.R;

public final class StepIndicatorViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final LinearLayoutCompat llContainerStep;

  private StepIndicatorViewBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull LinearLayoutCompat llContainerStep) {
    this.rootView = rootView;
    this.llContainerStep = llContainerStep;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static StepIndicatorViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StepIndicatorViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.step_indicator_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StepIndicatorViewBinding bind(@NonNull View rootView) {
    // An explicit check is needed because no lookup runs that would fail first. The message names
    // the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root doubles as the container, so this cast throws ClassCastException when the layout's
    // root is any other class.
    LinearLayoutCompat llContainerStep = (LinearLayoutCompat) rootView;

    // Both constructor arguments are the same object.
    return new StepIndicatorViewBinding((LinearLayoutCompat) rootView, llContainerStep);
  }
}
