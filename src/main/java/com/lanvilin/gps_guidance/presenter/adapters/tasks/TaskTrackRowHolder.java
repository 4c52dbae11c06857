/*
 * Holds one track-strip row with two alternative children, a normal track tile and an add-track
 * tile, both bound by id through ButterKnife.
 */
package com.lanvilin.gps_guidance.presenter.adapters.tasks;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alvorix.lanvilin.R;

public class TaskTrackRowHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.ll_track_row)
    public LinearLayout llTrackRow;

    @BindView(R.id.tv_all_tracks)
    public TextView tvAllTracks;

    @BindView(R.id.iv_track_preview)
    public ImageView ivTrack;

    @BindView(R.id.ll_track_add_row)
    public RelativeLayout llTrackAddRow;

    private final View.OnClickListener onClickListener;

    /**
     * Both tiles share the single listener passed in, so that listener must tell them apart by
     * view id; the tiles' tags are set later, on each bind.
     */
    public TaskTrackRowHolder(View itemView, View.OnClickListener onClickListener) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.onClickListener = onClickListener;
        llTrackAddRow.setOnClickListener(this.onClickListener);
        llTrackRow.setOnClickListener(this.onClickListener);
    }
}
