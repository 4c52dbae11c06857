/*
 * Binds wifi_socket_connection_settings, a RelativeLayout holding a ConstraintLayout, input fields
 * for a device IP and port, a progress bar, a connect text and an error-action text. inflate
 * builds the tree and passes the root to bind. bind resolves eight children in a fixed order and
 * throws on the first one that is missing. The binding only holds references: it reads no text,
 * shows no progress and sets no listeners itself.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.alvorix.lanvilin.R;

public final class WifiSocketConnectionSettingsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ConstraintLayout clRoot;

  /**
   * A TextInputEditText, while etDevicePort is a plain EditText. If the view classes in the layout
   * change, these field types must change too, or bind fails with ClassCastException.
   */
  @NonNull
  public final TextInputEditText etDeviceIp;

  @NonNull
  public final EditText etDevicePort;

  @NonNull
  public final ProgressBar pbConnecting;

  /**
   * Held alongside etDeviceIp as a separate reference; bind checks each id on its own and does not
   * verify how the two are nested.
   */
  @NonNull
  public final TextInputLayout tiDeviceIp;

  @NonNull
  public final TextInputLayout tiDevicePort;

  @NonNull
  public final TextView tvConnect;

  @NonNull
  public final TextView tvOnErrorAction;

  private WifiSocketConnectionSettingsBinding(@NonNull RelativeLayout rootView,
      @NonNull ConstraintLayout clRoot, @NonNull TextInputEditText etDeviceIp,
      @NonNull EditText etDevicePort, @NonNull ProgressBar pbConnecting,
      @NonNull TextInputLayout tiDeviceIp, @NonNull TextInputLayout tiDevicePort,
      @NonNull TextView tvConnect, @NonNull TextView tvOnErrorAction) {
    this.rootView = rootView;
    this.clRoot = clRoot;
    this.etDeviceIp = etDeviceIp;
    this.etDevicePort = etDevicePort;
    this.pbConnecting = pbConnecting;
    this.tiDeviceIp = tiDeviceIp;
    this.tiDevicePort = tiDevicePort;
    this.tvConnect = tvConnect;
    this.tvOnErrorAction = tvOnErrorAction;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WifiSocketConnectionSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached; nothing here places the root in a view hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WifiSocketConnectionSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching. Attachment happens through addView only when
    // requested, which needs a non-null parent.
    View root = inflater.inflate(R.layout.wifi_socket_connection_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WifiSocketConnectionSettingsBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run cl_root, the IP field, the port field, the progress bar, both input layouts,
    // then the two texts. For example, if only tv_connect is missing, the first six succeed and id
    // is R.id.tv_connect at the break.
    missingId: {
      id = R.id.cl_root;
      ConstraintLayout clRoot = ViewBindings.findChildViewById(rootView, id);
      if (clRoot == null) {
        break missingId;
      }

      id = R.id.et_device_ip;
      TextInputEditText etDeviceIp = ViewBindings.findChildViewById(rootView, id);
      if (etDeviceIp == null) {
        break missingId;
      }

      id = R.id.et_device_port;
      EditText etDevicePort = ViewBindings.findChildViewById(rootView, id);
      if (etDevicePort == null) {
        break missingId;
      }

      id = R.id.pb_connecting;
      ProgressBar pbConnecting = ViewBindings.findChildViewById(rootView, id);
      if (pbConnecting == null) {
        break missingId;
      }

      id = R.id.ti_device_ip;
      TextInputLayout tiDeviceIp = ViewBindings.findChildViewById(rootView, id);
      if (tiDeviceIp == null) {
        break missingId;
      }

      id = R.id.ti_device_port;
      TextInputLayout tiDevicePort = ViewBindings.findChildViewById(rootView, id);
      if (tiDevicePort == null) {
        break missingId;
      }

      id = R.id.tv_connect;
      TextView tvConnect = ViewBindings.findChildViewById(rootView, id);
      if (tvConnect == null) {
        break missingId;
      }

      id = R.id.tv_on_error_action;
      TextView tvOnErrorAction = ViewBindings.findChildViewById(rootView, id);
      if (tvOnErrorAction == null) {
        break missingId;
      }

      // The RelativeLayout cast matches the type of the rootView field and fails with
      // ClassCastException for any other root class.
      return new WifiSocketConnectionSettingsBinding((RelativeLayout) rootView, clRoot, etDeviceIp,
          etDevicePort, pbConnecting, tiDeviceIp, tiDevicePort, tvConnect, tvOnErrorAction);
    }
    // Only one missing id is ever reported, even when several views are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
