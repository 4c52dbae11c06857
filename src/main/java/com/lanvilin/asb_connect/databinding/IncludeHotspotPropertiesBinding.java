/*
 * Gives typed access to the include_hotspot_properties layout, a ConstraintLayout root with
 * hotspot name and password text views, a title for each, and two Groups. The inflate overloads
 * build the view tree and pass it to bind. bind resolves all six children by ID in declaration
 * order and either builds the binding or throws a NullPointerException naming the first missing
 * ID. Instances are immutable, and the root is reachable only through getRoot.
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

public final class IncludeHotspotPropertiesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Group groupName;

  @NonNull
  public final Group groupPassword;

  @NonNull
  public final AppCompatTextView tvHotspotName;

  @NonNull
  public final TextView tvHotspotNameTitle;

  @NonNull
  public final AppCompatTextView tvHotspotPassword;

  @NonNull
  public final TextView tvHotspotPasswordTitle;

  private IncludeHotspotPropertiesBinding(@NonNull ConstraintLayout rootView,
      @NonNull Group groupName, @NonNull Group groupPassword,
      @NonNull AppCompatTextView tvHotspotName, @NonNull TextView tvHotspotNameTitle,
      @NonNull AppCompatTextView tvHotspotPassword, @NonNull TextView tvHotspotPasswordTitle) {
    this.rootView = rootView;
    this.groupName = groupName;
    this.groupPassword = groupPassword;
    this.tvHotspotName = tvHotspotName;
    this.tvHotspotNameTitle = tvHotspotNameTitle;
    this.tvHotspotPassword = tvHotspotPassword;
    this.tvHotspotPasswordTitle = tvHotspotPasswordTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeHotspotPropertiesBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not turned into layout parameters until a
    // later caller adds the view to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeHotspotPropertiesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false so inflate returns the layout root rather than the parent,
    // and bind therefore always receives the root.
    View root = inflater.inflate(R.layout.include_hotspot_properties, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeHotspotPropertiesBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      id = R.id.group_name;
      // The target type comes from the assignment. If the view with this ID is not a Group, the
      // implicit cast throws ClassCastException instead of breaking out.
      Group groupName = ViewBindings.findChildViewById(rootView, id);
      if (groupName == null) {
        break missingId;
      }

      id = R.id.group_password;
      Group groupPassword = ViewBindings.findChildViewById(rootView, id);
      if (groupPassword == null) {
        break missingId;
      }

      id = R.id.tv_hotspot_name;
      AppCompatTextView tvHotspotName = ViewBindings.findChildViewById(rootView, id);
      if (tvHotspotName == null) {
        break missingId;
      }

      id = R.id.tv_hotspot_name_title;
      TextView tvHotspotNameTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHotspotNameTitle == null) {
        break missingId;
      }

      id = R.id.tv_hotspot_password;
      AppCompatTextView tvHotspotPassword = ViewBindings.findChildViewById(rootView, id);
      if (tvHotspotPassword == null) {
        break missingId;
      }

      id = R.id.tv_hotspot_password_title;
      TextView tvHotspotPasswordTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHotspotPasswordTitle == null) {
        break missingId;
      }

      // The root cast assumes a ConstraintLayout root. It is reached only when all six lookups
      // succeeded.
      return new IncludeHotspotPropertiesBinding((ConstraintLayout) rootView, groupName,
          groupPassword, tvHotspotName, tvHotspotNameTitle, tvHotspotPassword,
          tvHotspotPasswordTitle);
    }
    // id is reassigned before each lookup, so it holds the ID that failed. A missing
    // tv_hotspot_password gives a message ending in id/tv_hotspot_password.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
