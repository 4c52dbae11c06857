/*
 * Binds the dialog_add_demo_manually layout: two TextInputLayouts and two edit fields, one a
 * TextInputEditText and one a plain EditText. inflate produces the tree and defers to bind. bind
 * checks the four IDs in a fixed order and returns a holder when all of them exist; otherwise it
 * throws with the resource name of the first one not found.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.alvorix.lanvilin.R;

public final class DialogAddDemoManuallyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextInputEditText etDeviceIp;

  @NonNull
  public final EditText etDevicePort;

  @NonNull
  public final TextInputLayout tiDeviceIp;

  @NonNull
  public final TextInputLayout tiDevicePort;

  private DialogAddDemoManuallyBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputEditText etDeviceIp, @NonNull EditText etDevicePort,
      @NonNull TextInputLayout tiDeviceIp, @NonNull TextInputLayout tiDevicePort) {
    this.rootView = rootView;
    this.etDeviceIp = etDeviceIp;
    this.etDevicePort = etDevicePort;
    this.tiDeviceIp = tiDeviceIp;
    this.tiDevicePort = tiDevicePort;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAddDemoManuallyBinding inflate(@NonNull LayoutInflater inflater) {
    // This inflates detached, with no parent and nothing added, so the caller must place getRoot
    // wherever it is needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAddDemoManuallyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_add_demo_manually, parent, false);
    // addView is called only here, and parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAddDemoManuallyBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    missingId: {
      // findChildViewById walks each direct child's whole subtree, so an edit field nested inside
      // its TextInputLayout is still found.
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

      // The root is cast only after all four lookups pass, so a wrong root type shows up as
      // ClassCastException rather than as a missing-ID message.
      return new DialogAddDemoManuallyBinding((ConstraintLayout) rootView, etDeviceIp, etDevicePort,
          tiDeviceIp, tiDevicePort);
    }
    // If several IDs are missing, only the first in check order is named; for example,
    // et_device_ip is reported before ti_device_ip.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
