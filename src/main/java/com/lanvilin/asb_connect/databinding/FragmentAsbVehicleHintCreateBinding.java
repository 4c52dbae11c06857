/*
 * Binds a layout that is a single TextView, which serves both as the root and as the message view.
 * With no children, bind does no id lookups and cannot report a missing view.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanvilin.asb_connect.R;

public final class FragmentAsbVehicleHintCreateBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvMessage;

  private FragmentAsbVehicleHintCreateBinding(@NonNull TextView rootView,
      @NonNull TextView tvMessage) {
    this.rootView = rootView;
    this.tvMessage = tvMessage;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAsbVehicleHintCreateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAsbVehicleHintCreateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that bind gets the TextView itself; a true attachToParent then
    // requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.fragment_asb_vehicle_hint_create, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAsbVehicleHintCreateBinding bind(@NonNull View rootView) {
    // Without this check a null root would pass through the casts below unchanged, since casting
    // null succeeds, and would yield a binding holding null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // tvMessage and rootView end up as the same object; a root that is not a TextView throws
    // ClassCastException here.
    TextView tvMessage = (TextView) rootView;

    return new FragmentAsbVehicleHintCreateBinding((TextView) rootView, tvMessage);
  }
}
