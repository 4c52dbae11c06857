/*
 * Binds the include_wifi_router_properties layout, a ConstraintLayout with a Wi-Fi password text,
 * its title and a Group. inflate produces the tree, and bind finds the three children by ID,
 * throwing a NullPointerException that names the first one missing. The result holds fixed,
 * non-null references, and getRoot returns the ConstraintLayout itself.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.asb_connect.R;

public final class IncludeWifiRouterPropertiesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A Group sets visibility for the views it references all at once. Its members are defined in
   * the layout, not here.
   */
  @NonNull
  public final Group groupPassword;

  @NonNull
  public final AppCompatTextView tvWifiPassword;

  @NonNull
  public final TextView tvWifiPasswordTitle;

  private IncludeWifiRouterPropertiesBinding(@NonNull ConstraintLayout rootView,
      @NonNull Group groupPassword, @NonNull AppCompatTextView tvWifiPassword,
      @NonNull TextView tvWifiPasswordTitle) {
    this.rootView = rootView;
    this.groupPassword = groupPassword;
    this.tvWifiPassword = tvWifiPassword;
    this.tvWifiPasswordTitle = tvWifiPasswordTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeWifiRouterPropertiesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeWifiRouterPropertiesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the return value is this layout's root. The addView that
    // follows needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.include_wifi_router_properties, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeWifiRouterPropertiesBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      id = R.id.group_password;
      // The first lookup. A root that is not a ViewGroup makes findChildViewById return null, so
      // bind fails here with group_password in the message.
      Group groupPassword = ViewBindings.findChildViewById(rootView, id);
      if (groupPassword == null) {
        break missingId;
      }

      id = R.id.tv_wifi_password;
      AppCompatTextView tvWifiPassword = ViewBindings.findChildViewById(rootView, id);
      if (tvWifiPassword == null) {
        break missingId;
      }

      id = R.id.tv_wifi_password_title;
      TextView tvWifiPasswordTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvWifiPasswordTitle == null) {
        break missingId;
      }

      // The root is cast after the lookups, so a root of the wrong type throws ClassCastException
      // only when all three children exist.
      return new IncludeWifiRouterPropertiesBinding((ConstraintLayout) rootView, groupPassword,
          tvWifiPassword, tvWifiPasswordTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
