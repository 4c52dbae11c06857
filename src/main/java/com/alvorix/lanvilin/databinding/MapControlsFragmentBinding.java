/*
 * Wraps map_controls_fragment: a RelativeLayout holding map control buttons, a secondary
 * FrameLayout container and a LinearLayout for collision buttons. bind looks up ten views in a
 * fixed order and returns a binding only when all of them are present. Otherwise it throws naming
 * the first missing id. Both inflate overloads delegate to bind, so a returned instance always has
 * every field set. Click handling and visibility are left to callers.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.gps_guidance.view.custom.track.ToggleImageButton;
import com.alvorix.lanvilin.R;

public final class MapControlsFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton btnAdjust;

  @NonNull
  public final ImageButton btnBack2Pass;

  /**
   * The only control with a custom type, taken from a separate package. The lookup in bind shows
   * how a view of the wrong type fails.
   */
  @NonNull
  public final ToggleImageButton btnImplement;

  @NonNull
  public final ImageButton btnLocation;

  @NonNull
  public final ImageButton btnMinus;

  @NonNull
  public final ImageButton btnPass2Loc;

  @NonNull
  public final ImageButton btnPlus;

  @NonNull
  public final ImageButton btnSwitchImplement;

  /**
   * Found by id under the root. The binding only checks that it exists; whatever is placed inside
   * it is up to callers.
   */
  @NonNull
  public final FrameLayout containerSecond;

  @NonNull
  public final LinearLayout llCollisionButtons;

  private MapControlsFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton btnAdjust, @NonNull ImageButton btnBack2Pass,
      @NonNull ToggleImageButton btnImplement, @NonNull ImageButton btnLocation,
      @NonNull ImageButton btnMinus, @NonNull ImageButton btnPass2Loc,
      @NonNull ImageButton btnPlus, @NonNull ImageButton btnSwitchImplement,
      @NonNull FrameLayout containerSecond, @NonNull LinearLayout llCollisionButtons) {
    this.rootView = rootView;
    this.btnAdjust = btnAdjust;
    this.btnBack2Pass = btnBack2Pass;
    this.btnImplement = btnImplement;
    this.btnLocation = btnLocation;
    this.btnMinus = btnMinus;
    this.btnPass2Loc = btnPass2Loc;
    this.btnPlus = btnPlus;
    this.btnSwitchImplement = btnSwitchImplement;
    this.containerSecond = containerSecond;
    this.llCollisionButtons = llCollisionButtons;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MapControlsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attachment, so the root gets no layout parameters from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapControlsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that bind always receives the RelativeLayout root. Attaching,
    // when requested, happens next and needs a non-null parent.
    View root = inflater.inflate(R.layout.map_controls_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapControlsFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The order is: adjust, back-to-pass, implement, location, minus, pass-to-location, plus,
    // switch-implement, the second container, then the collision buttons. For example, if
    // btn_minus and ll_collision_buttons are both missing, the message names btn_minus and the
    // later views are never looked up.
    missingId: {
      id = R.id.btn_adjust;
      ImageButton btnAdjust = ViewBindings.findChildViewById(rootView, id);
      if (btnAdjust == null) {
        break missingId;
      }

      id = R.id.btn_back_2_pass;
      ImageButton btnBack2Pass = ViewBindings.findChildViewById(rootView, id);
      if (btnBack2Pass == null) {
        break missingId;
      }

      id = R.id.btn_implement;
      // The generic result is cast to ToggleImageButton on assignment. A plain ImageButton with
      // this id therefore throws ClassCastException here instead of taking the missing-id path.
      ToggleImageButton btnImplement = ViewBindings.findChildViewById(rootView, id);
      if (btnImplement == null) {
        break missingId;
      }

      id = R.id.btn_location;
      ImageButton btnLocation = ViewBindings.findChildViewById(rootView, id);
      if (btnLocation == null) {
        break missingId;
      }

      id = R.id.btn_minus;
      ImageButton btnMinus = ViewBindings.findChildViewById(rootView, id);
      if (btnMinus == null) {
        break missingId;
      }

      id = R.id.btn_pass_2_loc;
      ImageButton btnPass2Loc = ViewBindings.findChildViewById(rootView, id);
      if (btnPass2Loc == null) {
        break missingId;
      }

      id = R.id.btn_plus;
      ImageButton btnPlus = ViewBindings.findChildViewById(rootView, id);
      if (btnPlus == null) {
        break missingId;
      }

      id = R.id.btn_switch_implement;
      ImageButton btnSwitchImplement = ViewBindings.findChildViewById(rootView, id);
      if (btnSwitchImplement == null) {
        break missingId;
      }

      id = R.id.container_second;
      FrameLayout containerSecond = ViewBindings.findChildViewById(rootView, id);
      if (containerSecond == null) {
        break missingId;
      }

      id = R.id.ll_collision_buttons;
      LinearLayout llCollisionButtons = ViewBindings.findChildViewById(rootView, id);
      if (llCollisionButtons == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, which is also the return type of getRoot; any other
      // root type makes this cast throw ClassCastException.
      return new MapControlsFragmentBinding((RelativeLayout) rootView, btnAdjust, btnBack2Pass,
          btnImplement, btnLocation, btnMinus, btnPass2Loc, btnPlus, btnSwitchImplement,
          containerSecond, llCollisionButtons);
    }
    // Produces a name such as "com.alvorix.lanvilin:id/btn_adjust" for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
