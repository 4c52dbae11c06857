/*
 * Maps the fragment_settings_autosteer screen onto typed fields. The screen is rooted in a
 * ScrollView and holds Material inputs and switches, a ToggleImageButton and two
 * WheelSteeringModeWidget instances. bind searches the tree for nine views in a fixed order and
 * throws on the first absent one, naming its ID. Unlike the bindings whose root carries an ID, no
 * field here is taken from the root itself, so every field comes from a search. inflate overloads
 * build the tree and then delegate to bind.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.gps_guidance.ui.widget.WheelSteeringModeWidget;
import com.lanvilin.gps_guidance.view.custom.track.ToggleImageButton;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.alvorix.lanvilin.R;

public final class FragmentSettingsAutosteerBinding implements ViewBinding {
  /**
   * A ScrollView accepts only one direct child, so every view below is found inside that child's
   * subtree.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton btnOpenSettingsPage;

  @NonNull
  public final TextInputEditText etWifiIp;

  @NonNull
  public final ToggleImageButton ivGpsSourceImage;

  @NonNull
  public final SwitchMaterial swAutosteerEnabled;

  @NonNull
  public final SwitchMaterial swSeatSwitch;

  @NonNull
  public final TextInputLayout tiWifiIp;

  @NonNull
  public final TextView tvGpsDeviceName;

  /**
   * Both steering widgets share one type and are told apart only by their IDs,
   * wsm_wheel_steering_2ws and wsm_wheel_steering_4ws. Swapping the IDs in the layout would
   * silently swap these fields.
   */
  @NonNull
  public final WheelSteeringModeWidget wsmWheelSteering2ws;

  @NonNull
  public final WheelSteeringModeWidget wsmWheelSteering4ws;

  private FragmentSettingsAutosteerBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton btnOpenSettingsPage, @NonNull TextInputEditText etWifiIp,
      @NonNull ToggleImageButton ivGpsSourceImage, @NonNull SwitchMaterial swAutosteerEnabled,
      @NonNull SwitchMaterial swSeatSwitch, @NonNull TextInputLayout tiWifiIp,
      @NonNull TextView tvGpsDeviceName, @NonNull WheelSteeringModeWidget wsmWheelSteering2ws,
      @NonNull WheelSteeringModeWidget wsmWheelSteering4ws) {
    this.rootView = rootView;
    this.btnOpenSettingsPage = btnOpenSettingsPage;
    this.etWifiIp = etWifiIp;
    this.ivGpsSourceImage = ivGpsSourceImage;
    this.swAutosteerEnabled = swAutosteerEnabled;
    this.swSeatSwitch = swSeatSwitch;
    this.tiWifiIp = tiWifiIp;
    this.tvGpsDeviceName = tvGpsDeviceName;
    this.wsmWheelSteering2ws = wsmWheelSteering2ws;
    this.wsmWheelSteering4ws = wsmWheelSteering4ws;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsAutosteerBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_* attributes from the XML are not applied and the
    // view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsAutosteerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, so it returns the ScrollView itself. The parent
    // still shapes its layout params.
    View root = inflater.inflate(R.layout.fragment_settings_autosteer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsAutosteerBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // Nine sequential lookups share this block. The first failure breaks out with id set to that
    // view's ID, and later views are never searched.
    missingId: {
      id = R.id.btn_open_settings_page;
      MaterialButton btnOpenSettingsPage = ViewBindings.findChildViewById(rootView, id);
      if (btnOpenSettingsPage == null) {
        break missingId;
      }

      // Searched as TextInputEditText. A view with this ID but another type would fail the
      // assignment with ClassCastException, not with the missing-view exception.
      id = R.id.et_wifi_ip;
      TextInputEditText etWifiIp = ViewBindings.findChildViewById(rootView, id);
      if (etWifiIp == null) {
        break missingId;
      }

      id = R.id.iv_gps_source_image;
      ToggleImageButton ivGpsSourceImage = ViewBindings.findChildViewById(rootView, id);
      if (ivGpsSourceImage == null) {
        break missingId;
      }

      id = R.id.sw_autosteer_enabled;
      SwitchMaterial swAutosteerEnabled = ViewBindings.findChildViewById(rootView, id);
      if (swAutosteerEnabled == null) {
        break missingId;
      }

      id = R.id.sw_seat_switch;
      SwitchMaterial swSeatSwitch = ViewBindings.findChildViewById(rootView, id);
      if (swSeatSwitch == null) {
        break missingId;
      }

      id = R.id.ti_wifi_ip;
      TextInputLayout tiWifiIp = ViewBindings.findChildViewById(rootView, id);
      if (tiWifiIp == null) {
        break missingId;
      }

      id = R.id.tv_gps_device_name;
      TextView tvGpsDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvGpsDeviceName == null) {
        break missingId;
      }

      id = R.id.wsm_wheel_steering_2ws;
      WheelSteeringModeWidget wsmWheelSteering2ws = ViewBindings.findChildViewById(rootView, id);
      if (wsmWheelSteering2ws == null) {
        break missingId;
      }

      id = R.id.wsm_wheel_steering_4ws;
      WheelSteeringModeWidget wsmWheelSteering4ws = ViewBindings.findChildViewById(rootView, id);
      if (wsmWheelSteering4ws == null) {
        break missingId;
      }

      // The ScrollView cast happens only after all nine children are found. A root of another type
      // throws ClassCastException here.
      return new FragmentSettingsAutosteerBinding((ScrollView) rootView, btnOpenSettingsPage,
          etWifiIp, ivGpsSourceImage, swAutosteerEnabled, swSeatSwitch, tiWifiIp, tvGpsDeviceName,
          wsmWheelSteering2ws, wsmWheelSteering4ws);
    }
    // Builds a readable name such as one ending in id/sw_seat_switch, so the message shows which
    // lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
