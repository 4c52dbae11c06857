/*
 * Binds the views of fragment_asb_check_base_station_connection. bind requires a connection
 * animation, a progress indicator and two text views. A troubleshooting button, a ScrollView hint
 * area, a tips-and-FAQ container and a main container may be absent and stay null. Unlike bindings
 * that cast the root to a layout type, this one keeps the root as a plain View, so bind accepts
 * any root type and getRoot returns View. inflate creates the layout and passes its root to bind,
 * and callers must null-check the @Nullable fields.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.lanvilin.asb_connect.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class FragmentAsbCheckBaseStationConnectionBinding implements ViewBinding {
  /**
   * Typed as View, so no cast is made anywhere in this class.
   */
  @NonNull
  private final View rootView;

  @Nullable
  public final MaterialButton btnTroubleshooting;

  @Nullable
  public final ScrollView hintContainer;

  @NonNull
  public final LottieAnimationView lavConnectionAnimation;

  @Nullable
  public final LinearLayoutCompat llTipAndFaqContainer;

  /**
   * A child found by id, not the root; it is null if no view under the root has main_container.
   */
  @Nullable
  public final ConstraintLayout mainContainer;

  @NonNull
  public final CircularProgressIndicator progressBar;

  @NonNull
  public final TextView tvDeviceInfo;

  @NonNull
  public final TextView tvTitle;

  private FragmentAsbCheckBaseStationConnectionBinding(@NonNull View rootView,
      @Nullable MaterialButton btnTroubleshooting, @Nullable ScrollView hintContainer,
      @NonNull LottieAnimationView lavConnectionAnimation,
      @Nullable LinearLayoutCompat llTipAndFaqContainer, @Nullable ConstraintLayout mainContainer,
      @NonNull CircularProgressIndicator progressBar, @NonNull TextView tvDeviceInfo,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnTroubleshooting = btnTroubleshooting;
    this.hintContainer = hintContainer;
    this.lavConnectionAnimation = lavConnectionAnimation;
    this.llTipAndFaqContainer = llTipAndFaqContainer;
    this.mainContainer = mainContainer;
    this.progressBar = progressBar;
    this.tvDeviceInfo = tvDeviceInfo;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAsbCheckBaseStationConnectionBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAsbCheckBaseStationConnectionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs the root's layout params; attaching happens below, and only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_asb_check_base_station_connection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAsbCheckBaseStationConnectionBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error below; optional views may stay null.
    int id;
    missingId: {
      id = R.id.btn_troubleshooting;
      // Optional lookups like this one have no check, and a null result goes straight into the
      // constructor.
      MaterialButton btnTroubleshooting = ViewBindings.findChildViewById(rootView, id);

      id = R.id.hint_container;
      ScrollView hintContainer = ViewBindings.findChildViewById(rootView, id);

      id = R.id.lav_connection_animation;
      // If rootView is not a ViewGroup, findChildViewById returns null for every id. bind would
      // then fail here, at lav_connection_animation, the first required id.
      LottieAnimationView lavConnectionAnimation = ViewBindings.findChildViewById(rootView, id);
      if (lavConnectionAnimation == null) {
        break missingId;
      }

      id = R.id.ll_tip_and_faq_container;
      LinearLayoutCompat llTipAndFaqContainer = ViewBindings.findChildViewById(rootView, id);

      id = R.id.main_container;
      ConstraintLayout mainContainer = ViewBindings.findChildViewById(rootView, id);

      id = R.id.progressBar;
      CircularProgressIndicator progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tv_device_info;
      TextView tvDeviceInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceInfo == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // rootView is passed as is, with no cast, so the binding keeps whatever view type was
      // inflated.
      return new FragmentAsbCheckBaseStationConnectionBinding(rootView, btnTroubleshooting,
          hintContainer, lavConnectionAnimation, llTipAndFaqContainer, mainContainer, progressBar,
          tvDeviceInfo, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
