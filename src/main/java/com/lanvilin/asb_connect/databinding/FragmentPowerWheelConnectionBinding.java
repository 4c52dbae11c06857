/*
 * Binds the wheel-connection layout's views to typed fields. Both inflate overloads create the
 * layout and delegate to bind, which searches below the root for each id, checks that each view
 * marked @NonNull exists and builds the instance through the private constructor. Only
 * btnTroubleshooting may be missing, and then it stays null.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.lanvilin.asb_connect.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;

/**
 * Implements ViewBinding so getRoot() exposes the layout's outer ConstraintLayout to generic
 * binding code.
 */
public final class FragmentPowerWheelConnectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nullable because bind never checks btn_troubleshooting; test for null before attaching
   * listeners.
   */
  @Nullable
  public final MaterialButton btnTroubleshooting;

  @NonNull
  public final LottieAnimationView lavWheelConnectionDiagram;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final CircularProgressIndicator progressBar;

  @NonNull
  public final TextView tvProgressWheelConnected;

  @NonNull
  public final TextView tvProgressWheelMessage;

  /**
   * Private so instances come only from bind after its required-view checks.
   */
  private FragmentPowerWheelConnectionBinding(@NonNull ConstraintLayout rootView,
      @Nullable MaterialButton btnTroubleshooting,
      @NonNull LottieAnimationView lavWheelConnectionDiagram, @NonNull LinearLayout linearLayout,
      @NonNull CircularProgressIndicator progressBar, @NonNull TextView tvProgressWheelConnected,
      @NonNull TextView tvProgressWheelMessage) {
    this.rootView = rootView;
    this.btnTroubleshooting = btnTroubleshooting;
    this.lavWheelConnectionDiagram = lavWheelConnectionDiagram;
    this.linearLayout = linearLayout;
    this.progressBar = progressBar;
    this.tvProgressWheelConnected = tvProgressWheelConnected;
    this.tvProgressWheelMessage = tvProgressWheelMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPowerWheelConnectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the returned root is detached and has no container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPowerWheelConnectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching; parent only supplies layout params, and the attach
    // happens below.
    View root = inflater.inflate(R.layout.fragment_power_wheel_connection, parent, false);
    // Requires a non-null parent when attachToParent is true, since addView would otherwise be
    // called on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPowerWheelConnectionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A null required view breaks out of this block to the throw below; id always holds the
    // identifier that was being looked up.
    missingId: {
      id = R.id.btn_troubleshooting;
      // Optional lookup first, so its absence never stops binding.
      MaterialButton btnTroubleshooting = ViewBindings.findChildViewById(rootView, id);

      id = R.id.lav_wheel_connection_diagram;
      LottieAnimationView lavWheelConnectionDiagram = ViewBindings.findChildViewById(rootView, id);
      if (lavWheelConnectionDiagram == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.progressBar;
      CircularProgressIndicator progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tv_progress_wheel_connected;
      TextView tvProgressWheelConnected = ViewBindings.findChildViewById(rootView, id);
      if (tvProgressWheelConnected == null) {
        break missingId;
      }

      id = R.id.tv_progress_wheel_message;
      TextView tvProgressWheelMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvProgressWheelMessage == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so binding a tree with another root type throws
      // ClassCastException.
      return new FragmentPowerWheelConnectionBinding((ConstraintLayout) rootView, btnTroubleshooting,
          lavWheelConnectionDiagram, linearLayout, progressBar, tvProgressWheelConnected,
          tvProgressWheelMessage);
    }
    // Turns the failing id into its resource name for the error message, e.g. naming
    // tv_progress_wheel_message if only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
