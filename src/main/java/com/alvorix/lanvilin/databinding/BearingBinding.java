/*
 * Binds the bearing layout, a ConstraintLayout root holding eight text views, to typed fields:
 * four views for bearing and four for reverse bearing. inflate creates the tree and delegates to
 * bind. bind resolves all eight views in a fixed order and throws with the name of the first one
 * absent, so a returned binding has no null fields. The binding holds only the view references;
 * callers read and set text through these fields.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class BearingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvBearing;

  @NonNull
  public final TextView tvBearingDelta;

  @NonNull
  public final TextView tvBearingDeltaValue;

  @NonNull
  public final TextView tvBearingValue;

  @NonNull
  public final TextView tvReverseBearing;

  @NonNull
  public final TextView tvReverseBearingDelta;

  @NonNull
  public final TextView tvReverseBearingDeltaValue;

  @NonNull
  public final TextView tvReverseBearingValue;

  /**
   * Private, so instances come only from bind, after every view has been checked.
   */
  private BearingBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvBearing,
      @NonNull TextView tvBearingDelta, @NonNull TextView tvBearingDeltaValue,
      @NonNull TextView tvBearingValue, @NonNull TextView tvReverseBearing,
      @NonNull TextView tvReverseBearingDelta, @NonNull TextView tvReverseBearingDeltaValue,
      @NonNull TextView tvReverseBearingValue) {
    this.rootView = rootView;
    this.tvBearing = tvBearing;
    this.tvBearingDelta = tvBearingDelta;
    this.tvBearingDeltaValue = tvBearingDeltaValue;
    this.tvBearingValue = tvBearingValue;
    this.tvReverseBearing = tvReverseBearing;
    this.tvReverseBearingDelta = tvReverseBearingDelta;
    this.tvReverseBearingDeltaValue = tvReverseBearingDeltaValue;
    this.tvReverseBearingValue = tvReverseBearingValue;
  }

  /**
   * Returns the root typed as ConstraintLayout, so callers can use its methods without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BearingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BearingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation uses parent only for layout params; attachToParent true adds the root explicitly
    // and so needs a non-null parent.
    View root = inflater.inflate(R.layout.bearing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BearingBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing required view.
    int id;
    // The bearing views are checked first, then the reverse bearing views. For example, if
    // tvBearingValue and tvReverseBearing are both absent, id stops at R.id.tvBearingValue, and
    // only that name is reported.
    missingId: {
      id = R.id.tvBearing;
      TextView tvBearing = ViewBindings.findChildViewById(rootView, id);
      if (tvBearing == null) {
        break missingId;
      }

      id = R.id.tvBearingDelta;
      TextView tvBearingDelta = ViewBindings.findChildViewById(rootView, id);
      if (tvBearingDelta == null) {
        break missingId;
      }

      id = R.id.tvBearingDeltaValue;
      TextView tvBearingDeltaValue = ViewBindings.findChildViewById(rootView, id);
      if (tvBearingDeltaValue == null) {
        break missingId;
      }

      id = R.id.tvBearingValue;
      TextView tvBearingValue = ViewBindings.findChildViewById(rootView, id);
      if (tvBearingValue == null) {
        break missingId;
      }

      // The reverse bearing views are looked up only after all four bearing views have been found.
      id = R.id.tvReverseBearing;
      TextView tvReverseBearing = ViewBindings.findChildViewById(rootView, id);
      if (tvReverseBearing == null) {
        break missingId;
      }

      id = R.id.tvReverseBearingDelta;
      TextView tvReverseBearingDelta = ViewBindings.findChildViewById(rootView, id);
      if (tvReverseBearingDelta == null) {
        break missingId;
      }

      id = R.id.tvReverseBearingDeltaValue;
      TextView tvReverseBearingDeltaValue = ViewBindings.findChildViewById(rootView, id);
      if (tvReverseBearingDeltaValue == null) {
        break missingId;
      }

      id = R.id.tvReverseBearingValue;
      TextView tvReverseBearingValue = ViewBindings.findChildViewById(rootView, id);
      if (tvReverseBearingValue == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed; the ConstraintLayout cast requires that root
      // type, which matches getRoot.
      return new BearingBinding((ConstraintLayout) rootView, tvBearing, tvBearingDelta,
          tvBearingDeltaValue, tvBearingValue, tvReverseBearing, tvReverseBearingDelta,
          tvReverseBearingDeltaValue, tvReverseBearingValue);
    }
    // id still holds the value of the failed lookup here, and getResourceName turns it into a
    // readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
