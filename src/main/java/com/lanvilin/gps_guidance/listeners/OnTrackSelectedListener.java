package com.lanvilin.gps_guidance.listeners;

/**
 * The host of the saved tracks list: a track (by id) was chosen to be shown or continued.
 */
public interface OnTrackSelectedListener {

    void onTrackSelected(int trackID);
}
