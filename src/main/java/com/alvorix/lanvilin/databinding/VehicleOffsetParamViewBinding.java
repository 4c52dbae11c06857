/*
 * Gives typed access to the views of the vehicle_offset_param_view layout: four
 * EditTextDecimalAdjust fields and a hint TextView under a LinearLayout root. inflate creates the
 * layout and passes it to bind, or a caller passes an existing view to bind. bind resolves the
 * five child ids in order and builds the holder only if all are found. Otherwise it throws, naming
 * the first missing id.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.gps_guidance.view.custom.EditTextDecimalAdjust;
import com.alvorix.lanvilin.R;

public final class VehicleOffsetParamViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditTextDecimalAdjust etDistance;

  @NonNull
  public final EditTextDecimalAdjust etImplementHeight;

  @NonNull
  public final EditTextDecimalAdjust etImplementOffset;

  @NonNull
  public final EditTextDecimalAdjust etWidth;

  @NonNull
  public final TextView tvHeightHint;

  private VehicleOffsetParamViewBinding(@NonNull LinearLayout rootView,
      @NonNull EditTextDecimalAdjust etDistance, @NonNull EditTextDecimalAdjust etImplementHeight,
      @NonNull EditTextDecimalAdjust etImplementOffset, @NonNull EditTextDecimalAdjust etWidth,
      @NonNull TextView tvHeightHint) {
    this.rootView = rootView;
    this.etDistance = etDistance;
    this.etImplementHeight = etImplementHeight;
    this.etImplementOffset = etImplementOffset;
    this.etWidth = etWidth;
    this.tvHeightHint = tvHeightHint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VehicleOffsetParamViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attachment, the root has no parent layout params until the caller
    // adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VehicleOffsetParamViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false here, so the call returns this layout's root instead of the
    // parent. Attaching happens only in the branch below.
    View root = inflater.inflate(R.layout.vehicle_offset_param_view, parent, false);
    // true requires a non-null parent, or addView is called on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VehicleOffsetParamViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is reassigned before each lookup, so after a break it holds the first id that could not
    // be found. Later lookups are skipped.
    missingId: {
      id = R.id.et_distance;
      EditTextDecimalAdjust etDistance = ViewBindings.findChildViewById(rootView, id);
      if (etDistance == null) {
        break missingId;
      }

      id = R.id.et_implement_height;
      EditTextDecimalAdjust etImplementHeight = ViewBindings.findChildViewById(rootView, id);
      if (etImplementHeight == null) {
        break missingId;
      }

      id = R.id.et_implement_offset;
      EditTextDecimalAdjust etImplementOffset = ViewBindings.findChildViewById(rootView, id);
      if (etImplementOffset == null) {
        break missingId;
      }

      // R.id values are shared app-wide, but the search is scoped to this rootView's children. An
      // et_width in another layout does not interfere.
      id = R.id.et_width;
      EditTextDecimalAdjust etWidth = ViewBindings.findChildViewById(rootView, id);
      if (etWidth == null) {
        break missingId;
      }

      id = R.id.tv_height_hint;
      TextView tvHeightHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHeightHint == null) {
        break missingId;
      }

      // All five children were found at this point. The cast throws ClassCastException if the root
      // is not a LinearLayout.
      return new VehicleOffsetParamViewBinding((LinearLayout) rootView, etDistance,
          etImplementHeight, etImplementOffset, etWidth, tvHeightHint);
    }
    // The failing integer id becomes its full resource name so the message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
