/*
 * Binds a layout made of one TextView, exposed both as the root and as tvMessage. The inflate
 * overloads inflate fragment_asb_vehicle_hint_type and pass its root to bind, which only
 * null-checks and casts it because there are no child views to look up.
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

public final class FragmentAsbVehicleHintTypeBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvMessage;

  private FragmentAsbVehicleHintTypeBinding(@NonNull TextView rootView,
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
  public static FragmentAsbVehicleHintTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAsbVehicleHintTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the TextView itself, which bind requires; a
    // parent is then attached to only when asked.
    View root = inflater.inflate(R.layout.fragment_asb_vehicle_hint_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAsbVehicleHintTypeBinding bind(@NonNull View rootView) {
    // Rejects a null root up front with the message rootView; otherwise the casts below would
    // accept null and produce a binding holding null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The same object is stored as tvMessage and as rootView; a non-TextView root throws
    // ClassCastException at this cast.
    TextView tvMessage = (TextView) rootView;

    return new FragmentAsbVehicleHintTypeBinding((TextView) rootView, tvMessage);
  }
}
