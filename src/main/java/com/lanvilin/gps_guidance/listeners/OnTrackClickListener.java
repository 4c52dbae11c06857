package com.lanvilin.gps_guidance.listeners;

/**
 * The host of the select track list: the track at the given adapter position was tapped.
 */
public interface OnTrackClickListener {

    void onTrackClick(int position);
}
