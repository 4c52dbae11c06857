/*
 * Binds the views of the fragment_settings_other_device layout to typed fields so callers reach
 * them without their own lookups. Either inflate overload builds the view tree and hands its root
 * to bind. bind finds thirteen child views by id and passes them, with the root, to the private
 * constructor. Callers that already hold an inflated tree can call bind directly. bind either
 * returns an instance with every field filled or throws, so no field of a returned binding is
 * null.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.gps_guidance.view.custom.track.ToggleImageButton;
import com.alvorix.lanvilin.R;

public final class FragmentSettingsOtherDeviceBinding implements ViewBinding {
  /**
   * The top view of the layout; it stays private and is reached through getRoot, while the child
   * views are public fields.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final View divider2;

  @NonNull
  public final View divider3;

  @NonNull
  public final ConstraintLayout gpsDevice;

  @NonNull
  public final ToggleImageButton ivGpsSourceImage;

  @NonNull
  public final TextView tvGoToNavigation;

  @NonNull
  public final TextView tvGpsDeviceName;

  @NonNull
  public final TextView tvNovatelChannel;

  @NonNull
  public final TextView tvNovatelChannelValue;

  @NonNull
  public final TextView tvSteadylineMode;

  @NonNull
  public final TextView tvSteadylineModeValue;

  @NonNull
  public final TextView tvSteadylineTransitionTime;

  @NonNull
  public final TextView tvSteadylineTransitionTimeValue;

  /**
   * Private so that instances come only from bind, which has already null-checked every argument;
   * the values are stored as given and never reassigned.
   */
  private FragmentSettingsOtherDeviceBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull View divider, @NonNull View divider2, @NonNull View divider3,
      @NonNull ConstraintLayout gpsDevice, @NonNull ToggleImageButton ivGpsSourceImage,
      @NonNull TextView tvGoToNavigation, @NonNull TextView tvGpsDeviceName,
      @NonNull TextView tvNovatelChannel, @NonNull TextView tvNovatelChannelValue,
      @NonNull TextView tvSteadylineMode, @NonNull TextView tvSteadylineModeValue,
      @NonNull TextView tvSteadylineTransitionTime,
      @NonNull TextView tvSteadylineTransitionTimeValue) {
    this.rootView = rootView;
    this.divider = divider;
    this.divider2 = divider2;
    this.divider3 = divider3;
    this.gpsDevice = gpsDevice;
    this.ivGpsSourceImage = ivGpsSourceImage;
    this.tvGoToNavigation = tvGoToNavigation;
    this.tvGpsDeviceName = tvGpsDeviceName;
    this.tvNovatelChannel = tvNovatelChannel;
    this.tvNovatelChannelValue = tvNovatelChannelValue;
    this.tvSteadylineMode = tvSteadylineMode;
    this.tvSteadylineModeValue = tvSteadylineModeValue;
    this.tvSteadylineTransitionTime = tvSteadylineTransitionTime;
    this.tvSteadylineTransitionTimeValue = tvSteadylineTransitionTimeValue;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsOtherDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsOtherDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to supply layout params for the root, and attachment is always
    // false here. Attaching is done below by hand so that root stays the inflated layout; an
    // inflate call that attaches would return the parent instead.
    View root = inflater.inflate(R.layout.fragment_settings_other_device, parent, false);
    // When attachToParent is true, parent must not be null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsOtherDeviceBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its resource name.
    int id;
    // The label lets any failed lookup skip the constructor call and reach the throw at the end.
    // At that jump, id still holds the id that was being looked up.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.divider_2;
      View divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.divider_3;
      View divider3 = ViewBindings.findChildViewById(rootView, id);
      if (divider3 == null) {
        break missingId;
      }

      id = R.id.gps_device;
      // findChildViewById returns a generic type that is cast to the variable's type, so a view
      // with this id that is not a ConstraintLayout throws ClassCastException here rather than
      // being reported as missing.
      ConstraintLayout gpsDevice = ViewBindings.findChildViewById(rootView, id);
      if (gpsDevice == null) {
        break missingId;
      }

      id = R.id.iv_gps_source_image;
      ToggleImageButton ivGpsSourceImage = ViewBindings.findChildViewById(rootView, id);
      if (ivGpsSourceImage == null) {
        break missingId;
      }

      id = R.id.tv_go_to_navigation;
      TextView tvGoToNavigation = ViewBindings.findChildViewById(rootView, id);
      if (tvGoToNavigation == null) {
        break missingId;
      }

      id = R.id.tv_gps_device_name;
      TextView tvGpsDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvGpsDeviceName == null) {
        break missingId;
      }

      id = R.id.tv_novatel_channel;
      TextView tvNovatelChannel = ViewBindings.findChildViewById(rootView, id);
      if (tvNovatelChannel == null) {
        break missingId;
      }

      id = R.id.tv_novatel_channel_value;
      TextView tvNovatelChannelValue = ViewBindings.findChildViewById(rootView, id);
      if (tvNovatelChannelValue == null) {
        break missingId;
      }

      id = R.id.tv_steadyline_mode;
      TextView tvSteadylineMode = ViewBindings.findChildViewById(rootView, id);
      if (tvSteadylineMode == null) {
        break missingId;
      }

      id = R.id.tv_steadyline_mode_value;
      TextView tvSteadylineModeValue = ViewBindings.findChildViewById(rootView, id);
      if (tvSteadylineModeValue == null) {
        break missingId;
      }

      id = R.id.tv_steadyline_transition_time;
      TextView tvSteadylineTransitionTime = ViewBindings.findChildViewById(rootView, id);
      if (tvSteadylineTransitionTime == null) {
        break missingId;
      }

      id = R.id.tv_steadyline_transition_time_value;
      TextView tvSteadylineTransitionTimeValue = ViewBindings.findChildViewById(rootView, id);
      if (tvSteadylineTransitionTimeValue == null) {
        break missingId;
      }

      // The root is cast to LinearLayoutCompat only after all thirteen lookups succeed, so a
      // missing child is reported before a wrong root type, which throws ClassCastException here.
      return new FragmentSettingsOtherDeviceBinding((LinearLayoutCompat) rootView, divider,
          divider2, divider3, gpsDevice, ivGpsSourceImage, tvGoToNavigation, tvGpsDeviceName,
          tvNovatelChannel, tvNovatelChannelValue, tvSteadylineMode, tvSteadylineModeValue,
          tvSteadylineTransitionTime, tvSteadylineTransitionTimeValue);
    }
    // getResourceName turns the saved integer id into its full resource name. For example, if the
    // lookup of R.id.divider_2 fails, id still holds that value and the message ends in
    // id/divider_2.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is unchecked, so neither bind nor the inflate overloads that call it
    // need a throws clause.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
