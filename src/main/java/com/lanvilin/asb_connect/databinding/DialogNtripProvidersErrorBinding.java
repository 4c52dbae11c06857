/*
 * Ties the dialog_ntrip_providers_error layout to a typed change-credentials button, dismiss
 * button and message text view, with the LinearLayout root returned from getRoot. bind is the
 * single route to the private constructor, used directly on an existing view or by inflate after
 * building one from the layout, and it throws if any of the three children cannot be found.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.lanvilin.asb_connect.R;

public final class DialogNtripProvidersErrorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnChangeCredentials;

  @NonNull
  public final MaterialButton btnDismiss;

  @NonNull
  public final TextView tvMessage;

  private DialogNtripProvidersErrorBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton btnChangeCredentials, @NonNull MaterialButton btnDismiss, @NonNull TextView tvMessage) {
    this.rootView = rootView;
    this.btnChangeCredentials = btnChangeCredentials;
    this.btnDismiss = btnDismiss;
    this.tvMessage = tvMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNtripProvidersErrorBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNtripProvidersErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs the root's layout params; actual attachment is the separate addView
    // step, so a true flag with a null parent throws there.
    View root = inflater.inflate(R.layout.dialog_ntrip_providers_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNtripProvidersErrorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The id is set ahead of each search so that a break leaves it pointing at the missing view;
      // a missing btn_dismiss alone yields a message naming btn_dismiss.
      id = R.id.btn_change_credentials;
      MaterialButton btnChangeCredentials = ViewBindings.findChildViewById(rootView, id);
      if (btnChangeCredentials == null) {
        break missingId;
      }

      id = R.id.btn_dismiss;
      MaterialButton btnDismiss = ViewBindings.findChildViewById(rootView, id);
      if (btnDismiss == null) {
        break missingId;
      }

      id = R.id.tv_message;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      return new DialogNtripProvidersErrorBinding((LinearLayout) rootView, btnChangeCredentials, btnDismiss, tvMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
