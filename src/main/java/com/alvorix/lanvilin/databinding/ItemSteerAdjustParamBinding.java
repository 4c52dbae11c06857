/*
 * Binds the item_steer_adjust_param layout, a FrameLayout that holds a parameter name and a
 * selection indicator. Inflation, or a view the caller already has, goes through bind. bind reuses
 * the root as flAdjustParam and requires both child ids before building the object.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class ItemSteerAdjustParamBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The same object as the root returned by getRoot(), not a looked-up child.
   */
  @NonNull
  public final FrameLayout flAdjustParam;

  @NonNull
  public final TextView tvParamName;

  @NonNull
  public final View vSelectedIndicator;

  private ItemSteerAdjustParamBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout flAdjustParam, @NonNull TextView tvParamName,
      @NonNull View vSelectedIndicator) {
    this.rootView = rootView;
    this.flAdjustParam = flAdjustParam;
    this.tvParamName = tvParamName;
    this.vSelectedIndicator = vSelectedIndicator;
  }

  @NonNull
  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSteerAdjustParamBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSteerAdjustParamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false, so the FrameLayout itself comes back for bind to cast; attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_steer_adjust_param, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSteerAdjustParamBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported below.
    int id;
    missingId: {
      // The cast comes before any lookup, so a root of another class fails at once with
      // ClassCastException. id is still unassigned here, which Java allows because no break comes
      // before its first assignment.
      FrameLayout flAdjustParam = (FrameLayout) rootView;

      id = R.id.tv_param_name;
      TextView tvParamName = ViewBindings.findChildViewById(rootView, id);
      if (tvParamName == null) {
        break missingId;
      }

      id = R.id.v_selected_indicator;
      // Declared as View, so any widget type with this id is accepted.
      View vSelectedIndicator = ViewBindings.findChildViewById(rootView, id);
      if (vSelectedIndicator == null) {
        break missingId;
      }

      return new ItemSteerAdjustParamBinding((FrameLayout) rootView, flAdjustParam, tvParamName, vSelectedIndicator);
    }
    // Example: if v_selected_indicator is absent, tv_param_name has already passed, so id is
    // R.id.v_selected_indicator and its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
