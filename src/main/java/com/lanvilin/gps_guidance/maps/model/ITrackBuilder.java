/*
 * Collects the recorded track one fix at a time through update; pause and finish control
 * recording, and two setters toggle coverage building and implement distancing.
 */
package com.lanvilin.gps_guidance.maps.model;

import com.google.android.gms.maps.model.LatLng;
import com.lanvilin.gps_guidance.nav.MovementRecognition.MoveType;
import com.lanvilin.gps_guidance.nav.MovementRecognition.TurnType;

/**
 * Builds the recorded track (line, coverage, segments) point by point.
 */
public interface ITrackBuilder {

    /**
     * Each fix carries several points, movement and turn types, a steering flag, the cross-track
     * error and a pass number that may be null.
     */
    void update(LatLng point, LatLng implementPoint, LatLng coveragePoint, MoveType moveType,
                TurnType turnType, LatLng recognitionPoint, boolean isSteer, double crossTrackError,
                Integer currentPassNumber);

    void setImplementDistanced(Boolean isImplementDistanced);

    void setBuildCoverageEnabled(boolean enabled);

    void finish();

    void pause();
}
