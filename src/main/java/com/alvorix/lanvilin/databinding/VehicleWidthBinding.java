/*
 * Gives typed access to the vehicle_width layout: a set button, a decimal edit field and the panel
 * around it, under a LinearLayout root. inflate creates the layout and delegates to bind, and bind
 * can also wrap an existing view. bind checks the three ids in order and either builds the holder
 * or throws with the first missing id's name.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.gps_guidance.view.custom.EditTextDecimalAdjust;
import com.alvorix.lanvilin.R;

public final class VehicleWidthBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btSetWidth;

  @NonNull
  public final EditTextDecimalAdjust etWidth;

  @NonNull
  public final LinearLayout etWidthPnl;

  private VehicleWidthBinding(@NonNull LinearLayout rootView, @NonNull Button btSetWidth,
      @NonNull EditTextDecimalAdjust etWidth, @NonNull LinearLayout etWidthPnl) {
    this.rootView = rootView;
    this.btSetWidth = btSetWidth;
    this.etWidth = etWidth;
    this.etWidthPnl = etWidthPnl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VehicleWidthBinding inflate(@NonNull LayoutInflater inflater) {
    // The null parent leaves the root detached and without parent layout params until the caller
    // adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VehicleWidthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed so the call returns this layout's root; attachment is handled by the
    // branch below.
    View root = inflater.inflate(R.layout.vehicle_width, parent, false);
    // true needs a non-null parent, or addView is called on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VehicleWidthBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup, so after a break it names the first view not found and no
    // later ids are searched.
    missingId: {
      id = R.id.bt_set_width;
      Button btSetWidth = ViewBindings.findChildViewById(rootView, id);
      if (btSetWidth == null) {
        break missingId;
      }

      // The lookup is scoped to this root's children. The same et_width id used by other layouts
      // does not collide here.
      id = R.id.et_width;
      EditTextDecimalAdjust etWidth = ViewBindings.findChildViewById(rootView, id);
      if (etWidth == null) {
        break missingId;
      }

      id = R.id.et_width_pnl;
      LinearLayout etWidthPnl = ViewBindings.findChildViewById(rootView, id);
      if (etWidthPnl == null) {
        break missingId;
      }

      // The LinearLayout cast throws ClassCastException if the layout's root is of another type.
      return new VehicleWidthBinding((LinearLayout) rootView, btSetWidth, etWidth, etWidthPnl);
    }
    // The integer id is turned into its resource name so the error names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
