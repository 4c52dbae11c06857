/*
 * Wraps layout_actionbar_spinner, a LinearLayout holding one spinner, and gives callers direct
 * access to that spinner. Both inflate overloads delegate to bind, which returns a binding only
 * when the spinner is found.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class LayoutActionbarSpinnerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Spinner actionBarSpinner;

  private LayoutActionbarSpinnerBinding(@NonNull LinearLayout rootView,
      @NonNull Spinner actionBarSpinner) {
    this.rootView = rootView;
    this.actionBarSpinner = actionBarSpinner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutActionbarSpinnerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutActionbarSpinnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. Attaching is done separately below, so the same bind step
    // runs whether or not the view is added to parent, and parent must be non-null when it is.
    View root = inflater.inflate(R.layout.layout_actionbar_spinner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutActionbarSpinnerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // With a single required view, a break out of the block can only mean action_bar_spinner is
    // missing, so that is the id the message names.
    missingId: {
      id = R.id.action_bar_spinner;
      Spinner actionBarSpinner = ViewBindings.findChildViewById(rootView, id);
      if (actionBarSpinner == null) {
        break missingId;
      }

      return new LayoutActionbarSpinnerBinding((LinearLayout) rootView, actionBarSpinner);
    }
    // getResourceName turns the int id into its package-qualified name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
