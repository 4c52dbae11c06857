/*
 * Binds the activity_nmea_device_diag layout, a LinearLayout root holding a Button, a ToggleButton
 * and a TextView exposed as public final fields. inflate creates the view tree and hands it to
 * bind, which resolves the three children in order and throws if any is absent.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class ActivityNmeaDeviceDiagBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnFeedback;

  @NonNull
  public final ToggleButton connectToggle;

  @NonNull
  public final TextView log;

  private ActivityNmeaDeviceDiagBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnFeedback, @NonNull ToggleButton connectToggle, @NonNull TextView log) {
    this.rootView = rootView;
    this.btnFeedback = btnFeedback;
    this.connectToggle = connectToggle;
    this.log = log;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNmeaDeviceDiagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNmeaDeviceDiagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is false so the inflater returns the inflated root itself; with true it
    // would return parent, and bind would search and cast the wrong view.
    View root = inflater.inflate(R.layout.activity_nmea_device_diag, parent, false);
    // A non-null parent is required when attachToParent is true, because addView is called on it
    // with no check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNmeaDeviceDiagBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in the order btn_feedback, connect_toggle, log; the first that returns null ends
    // the block, so only that view is reported even if later ones are missing too.
    missingId: {
      id = R.id.btn_feedback;
      Button btnFeedback = ViewBindings.findChildViewById(rootView, id);
      if (btnFeedback == null) {
        break missingId;
      }

      id = R.id.connect_toggle;
      ToggleButton connectToggle = ViewBindings.findChildViewById(rootView, id);
      if (connectToggle == null) {
        break missingId;
      }

      id = R.id.log;
      TextView log = ViewBindings.findChildViewById(rootView, id);
      if (log == null) {
        break missingId;
      }

      return new ActivityNmeaDeviceDiagBinding((LinearLayout) rootView, btnFeedback, connectToggle,
          log);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
