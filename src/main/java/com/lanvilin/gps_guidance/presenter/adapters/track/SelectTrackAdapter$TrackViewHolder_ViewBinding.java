/*
 * Connects a TrackViewHolder's three view fields to views in a row layout by id, and clears those
 * fields again on unbind.
 */
package com.lanvilin.gps_guidance.presenter.adapters.track;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvorix.lanvilin.R;

public class SelectTrackAdapter$TrackViewHolder_ViewBinding implements Unbinder {
  private SelectTrackAdapter.TrackViewHolder target;

  public SelectTrackAdapter$TrackViewHolder_ViewBinding(SelectTrackAdapter.TrackViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // text names the field in that error.
    target.ivTrackIcon = Utils.findRequiredViewAsType(source, R.id.iv_track_icon, "field 'ivTrackIcon'", ImageView.class);
    target.tvTrackName = Utils.findRequiredViewAsType(source, R.id.tv_track_name, "field 'tvTrackName'", TextView.class);
    target.tvTrackInfo = Utils.findRequiredViewAsType(source, R.id.tv_track_info, "field 'tvTrackInfo'", TextView.class);
  }

  @Override
  public void unbind() {
    SelectTrackAdapter.TrackViewHolder target = this.target;
    // Since target is nulled right after this check, a second unbind fails here instead of
    // clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTrackIcon = null;
    target.tvTrackName = null;
    target.tvTrackInfo = null;
  }
}
