package com.lanvilin.gps_guidance.listeners;

import com.alvorix.lanvilin.db.entity.TrackEntity;

/**
 * The host of a task's tracks list: a track entry was tapped.
 */
public interface TaskTrackClickListener {

    void onTrackClick(TrackEntity trackEntity);
}
