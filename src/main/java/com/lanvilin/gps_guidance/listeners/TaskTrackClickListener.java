package com.lanvilin.gps_guidance.listeners;

import com.alvorix.lanvilin.db.entity.TrackEntity;

/**
 * Host of a task's track list: a track row (or the add-track row) was tapped.
 */
public interface TaskTrackClickListener {
    void onTrackClick(TrackEntity trackEntity);
}
