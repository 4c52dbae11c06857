/*
 * Decides where a recorded track should be cut, working from the stream of movement and turn
 * classifications. Each onMovementTypeChanged call compares the new pair with the stored pair. A
 * change of travel direction, or a turn starting after straight travel, raises needToSplit and
 * keeps the point where it was recognised. Callers read these through isNeedToSplit and
 * getSplitPoint, then clear the flag with split().
 */
package com.lanvilin.gps_guidance.maps.model;

import com.lanvilin.gps_guidance.nav.MovementRecognition;
import com.google.android.gms.maps.model.LatLng;

import static com.lanvilin.gps_guidance.nav.MovementRecognition.MoveType.STILL;
import static com.lanvilin.gps_guidance.nav.MovementRecognition.TurnType.STRAIGHT;

public class TrackBuilderCoverageSplitStrategy {

    private LatLng recognitionPoint;
    private MovementRecognition.MoveType moveType;
    private MovementRecognition.TurnType turnType;
    private boolean needToSplit;

    public void onMovementTypeChanged(MovementRecognition.MoveType moveType, MovementRecognition.TurnType turnType, LatLng recognitionPoint, boolean isSteerRecording) {

        if (this.moveType != moveType || this.turnType != turnType) {

            if (this.moveType != null && this.turnType != null) {
                // split on a real direction change or when a turn starts after straight movement
                if ((moveType == STILL || this.moveType == moveType) &&
                        (this.turnType != STRAIGHT || turnType == STRAIGHT)) {

                    this.recognitionPoint = null;

                } else {

                    // The flag stays raised across later calls until split() is called, even if
                    // the point is later cleared.
                    needToSplit = true;
                    this.recognitionPoint = recognitionPoint;
                }
            } else {

                this.recognitionPoint = null;
            }

            // STILL is never stored, so a stop between two runs in the same direction is not a
            // change: FORWARD, STILL, FORWARD gives no split, while FORWARD, STILL, BACKWARD does.
            if (moveType != STILL) {
                this.moveType = moveType;
            }

            this.turnType = turnType;

        } else if (isSteerRecording) {

            // With nothing changed, steer recording keeps moving the split point to the latest
            // recognised point.
            this.recognitionPoint = recognitionPoint;
        }
    }

    public boolean isNeedToSplit() {
        return needToSplit;
    }

    public LatLng getSplitPoint() {
        return recognitionPoint;
    }

    public MovementRecognition.TurnType getTurnType() {
        return turnType;
    }

    public void split() {
        needToSplit = false;
    }
}
