/*
 * Binds the dialog_base_station_connection_status layout to two typed button fields plus its
 * LinearLayout root. Callers inflate the layout or bind an existing view; either way bind checks
 * each button in turn and only then builds the instance, so both fields are set whenever
 * construction succeeds.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.lanvilin.asb_connect.R;

public final class DialogBaseStationConnectionStatusBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnConnect;

  @NonNull
  public final MaterialButton btnContinue;

  private DialogBaseStationConnectionStatusBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton btnConnect, @NonNull MaterialButton btnContinue) {
    this.rootView = rootView;
    this.btnConnect = btnConnect;
    this.btnContinue = btnContinue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBaseStationConnectionStatusBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attach, leaving the root without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBaseStationConnectionStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself; the addView below does, and it requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.dialog_base_station_connection_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBaseStationConnectionStatusBinding bind(@NonNull View rootView) {
    int id;
    // btn_connect is looked up before btn_continue, so when both are absent the exception names
    // btn_connect.
    missingId: {
      id = R.id.btn_connect;
      MaterialButton btnConnect = ViewBindings.findChildViewById(rootView, id);
      if (btnConnect == null) {
        break missingId;
      }

      id = R.id.btn_continue;
      MaterialButton btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      return new DialogBaseStationConnectionStatusBinding((LinearLayout) rootView, btnConnect, btnContinue);
    }
    // getResourceName turns the numeric id into its full resource name for the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
