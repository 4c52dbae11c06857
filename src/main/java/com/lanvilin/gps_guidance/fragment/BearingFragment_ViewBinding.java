/*
 * Looks up four TextViews in a fragment's inflated view and assigns them into the fragment's
 * fields, then nulls them on unbind; binding happens once in the constructor, and unbind may run
 * only once.
 */
package com.lanvilin.gps_guidance.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvorix.lanvilin.R;

public class BearingFragment_ViewBinding implements Unbinder {
  private BearingFragment target;

  public BearingFragment_ViewBinding(BearingFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not a TextView; the quoted string
    // names the field in that error.
    target.tvBearing = Utils.findRequiredViewAsType(source, R.id.tvBearingValue, "field 'tvBearing'", TextView.class);
    target.tvReverseBearing = Utils.findRequiredViewAsType(source, R.id.tvReverseBearingValue, "field 'tvReverseBearing'", TextView.class);
    target.tvBearingDelta = Utils.findRequiredViewAsType(source, R.id.tvBearingDeltaValue, "field 'tvBearingDelta'", TextView.class);
    target.tvReverseBearingDelta = Utils.findRequiredViewAsType(source, R.id.tvReverseBearingDeltaValue, "field 'tvReverseBearingDelta'", TextView.class);
  }

  @Override
  public void unbind() {
    BearingFragment target = this.target;
    // A second unbind fails here because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBearing = null;
    target.tvReverseBearing = null;
    target.tvBearingDelta = null;
    target.tvReverseBearingDelta = null;
  }
}
