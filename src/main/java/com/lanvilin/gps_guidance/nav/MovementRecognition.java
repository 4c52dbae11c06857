/*
 * Classifies vehicle movement from successive location fixes as still, forward or backward, and as
 * straight, left turn or right turn. Each onLocationChanged call appends the segment from the
 * previous fix to a rolling buffer. Stillness comes from average speed over the last five seconds.
 * Turns and reversals come from how the newest heading change compares with the buffer's average.
 * The buffer is trimmed toward recognitionLength of travel. A reversal is held in pendingMoveType
 * and applied when movement resumes after STILL, and results are read through the getters.
 */
package com.lanvilin.gps_guidance.nav;

import android.location.Location;

import com.selrivel.nmea_parser.nmea.model.MovementDirection;
import com.selrivel.nmea_parser.provider.event.efr.PurePursuitEvent;
import com.google.android.gms.maps.model.LatLng;
import com.alvorix.lanvilin.lanviLinHelper;
import com.alvorix.lanvilin.lanviLinSettings;
import com.alvorix.lanvilin.maps.Utils;

import java.util.LinkedList;

import static com.lanvilin.gps_guidance.nav.MovementRecognition.MoveType.MOVE_BACKWARD;
import static com.lanvilin.gps_guidance.nav.MovementRecognition.MoveType.MOVE_FORWARD;
import static com.lanvilin.gps_guidance.nav.MovementRecognition.MoveType.STILL;
import static com.lanvilin.gps_guidance.nav.MovementRecognition.TurnType.STRAIGHT;

public class MovementRecognition {

    private static final double TURN_DETECTION_MIN_ANGLE = 15;
    private static final double MOVEMENT_DETECTION_MIN_DISTANCE = 1;
    private static final long STILL_DETECTION_TIME = 5000;
    private static final double STILL_DETECTION_MAX_SPEED_M_PER_SEC = 0.4;
    private static final int REVERSE_DETECTION_MIN_ANGLE = 135;
    private static final int RECOGNITION_SEGMENT_LENGTH = 10;
    /**
     * Travel kept in the buffer before old segments are dropped; it is set from vehicle width by
     * setVehicleWidth and is otherwise 10.
     */
    private double recognitionLength = RECOGNITION_SEGMENT_LENGTH;

    private LatLng prevPoint;
    private float prevBearing;
    private LatLng recognitionPoint;
    private LinkedList<MovementInfo> movementBuffer;
    /**
     * pendingMoveType is the direction adopted the next time movement is detected after STILL; it
     * flips on a heading reversal.
     */
    private MoveType moveType, pendingMoveType;
    private TurnType turnType;

    private boolean reverseMovementRecognition;

    public MovementRecognition() {

        reverseMovementRecognition = lanviLinSettings.getReverseMovementRecognition();

        moveType = STILL;
        turnType = STRAIGHT;
        movementBuffer = new LinkedList<>();
        pendingMoveType = MOVE_FORWARD;
    }

    public void onLocationChanged(Location location) {

        LatLng currentPoint = lanviLinHelper.locationToLatLng(location);

        // The first fix only seeds prevPoint, since a segment needs two points.
        if (prevPoint == null) {
            prevPoint = currentPoint;
            prevBearing = 0;
            return;
        }

        float[] distBearing = Utils.distanceBearingBetween(prevPoint, currentPoint);
        // Heading change between this segment and the previous one; on the second fix it is
        // measured against bearing 0.
        float angleDelta = (float) Utils.angleDelta(distBearing[1], prevBearing);

        prevBearing = distBearing[1];

        movementBuffer.add(new MovementInfo(currentPoint, distBearing[0], distBearing[1], location.getTime(), angleDelta));

        // Local copies let the checks below compare against the previous state in this.moveType
        // and this.turnType, which are written only at the end.
        MoveType moveType = this.moveType;
        TurnType turnType = this.turnType;

        float distanceSum = 0;
        float stillDetectionDistance = 0;
        long stillDetectionStartTime = 0;
        float trajectoryDeviationAngleSum = 0;

        MovementInfo last = movementBuffer.getLast();

        for (MovementInfo info : movementBuffer) {

            distanceSum += info.distance;

            // The newest deviation is left out of the sum so it can be compared with the average
            // of the earlier ones.
            if (info != last) {
                trajectoryDeviationAngleSum += info.trajectoryDeviationAngle;
            }

            // Only segments within five seconds of this fix count for stillness; the first such
            // segment in buffer order sets stillDetectionStartTime.
            if (location.getTime() - info.timestamp <= STILL_DETECTION_TIME) {

                stillDetectionDistance += info.distance;

                if (stillDetectionStartTime == 0) {
                    stillDetectionStartTime = info.timestamp;
                }
            }
        }

        // Average speed with time in milliseconds: 1.5 over 5000 ms gives 0.3 per second, below
        // 0.4, so STILL. If only the newest segment is in the window, elapsed time is zero, the
        // float division gives infinity or NaN, and the test is false.
        if (stillDetectionStartTime != 0 && (stillDetectionDistance / (location.getTime() - stillDetectionStartTime) * 1000) < STILL_DETECTION_MAX_SPEED_M_PER_SEC) {

            moveType = STILL;
            turnType = STRAIGHT;

            // A heading flip above 135 degrees while stopped queues the opposite direction for
            // when movement resumes.
            if (Math.abs(angleDelta) > REVERSE_DETECTION_MIN_ANGLE) {
                pendingMoveType = this.moveType == MOVE_FORWARD ? MOVE_BACKWARD : MOVE_FORWARD;
            }

        } else if (distanceSum > MOVEMENT_DETECTION_MIN_DISTANCE) {

            if (moveType == STILL) {
                moveType = pendingMoveType;
            }

            float avgTrajDevAngle = trajectoryDeviationAngleSum / (movementBuffer.size() - 1);
            double turnDeltaAngle = Utils.angleDelta(last.trajectoryDeviationAngle, avgTrajDevAngle);
            double turnDeltaAngleAbs = Math.abs(turnDeltaAngle);

            // A delta of at most 7.5 degrees counts as straight, and one between 7.5 and 15 leaves
            // the turn type unchanged.
            if (turnDeltaAngleAbs <= 7.5) {

                turnType = STRAIGHT;

            } else if (turnDeltaAngleAbs > REVERSE_DETECTION_MIN_ANGLE && movementBuffer.size() > 2) { // >2 filtration of noise in longitude`s angle

                // A newest deviation more than 135 degrees off the average is a reversal: the
                // direction flips into pendingMoveType, movement becomes STILL and the buffer is
                // emptied. recognitionPoint below then uses last, which is still held, not the
                // emptied buffer.
                pendingMoveType = this.moveType == MOVE_FORWARD ? MOVE_BACKWARD : MOVE_FORWARD;
                turnType = STRAIGHT;
                moveType = STILL;

                movementBuffer.clear();
            } else if (turnDeltaAngle > TURN_DETECTION_MIN_ANGLE) {

                // An existing turn is kept, so going from left to right needs a straight phase in
                // between.
                if (turnType == STRAIGHT) {
                    turnType = TurnType.TURN_RIGHT;
                }

            } else if (turnDeltaAngle < -TURN_DETECTION_MIN_ANGLE) {

                if (turnType == STRAIGHT) {
                    turnType = TurnType.TURN_LEFT;
                }
            }

            // A pure pursuit event attached to the fix overrides the move type, including a STILL
            // just set by a reversal.
            PurePursuitEvent pursuitEvent = location.getExtras() == null ? null
                    : (PurePursuitEvent) location.getExtras().getSerializable("arg.pure_pursuit");

            if (pursuitEvent != null) {
                moveType = MoveType.valueOf(pursuitEvent.getMovementDirection());
            }

            // When a turn starts on this fix, the split point is the oldest buffered point;
            // otherwise it is the newest point.
            if (this.turnType == STRAIGHT && turnType != STRAIGHT) {
                recognitionPoint = movementBuffer.get(0).point;
            } else {
                recognitionPoint = last.point;
            }
        }

        // A negative reported speed queues backward movement for the next time motion is detected.
        if (location.getSpeed() < 0 && moveType != MOVE_BACKWARD) {
            pendingMoveType = MOVE_BACKWARD;
        }

        // The oldest segment is dropped only while more than two are held, at most one per fix, so
        // the buffer shrinks gradually toward recognitionLength.
        if (movementBuffer.size() > 2 && calcDistanceSum() >= recognitionLength) {
            movementBuffer.removeFirst();
        }

        this.moveType = moveType;
        this.turnType = turnType;
        this.prevPoint = currentPoint;
    }

    public double calcDistanceSum() {
        double distanceForRecognition = 0;
        for (MovementInfo movementInfo : movementBuffer) {
            distanceForRecognition += movementInfo.distance;
        }
        return distanceForRecognition;
    }

    public MoveType getMoveType() {
        return moveType;
    }

    public TurnType getTurnType() {
        return turnType;
    }

    public LatLng getRecognitionPoint() {
        return recognitionPoint;
    }

    public void setVehicleWidth(double vehicleWidth) {
        if (reverseMovementRecognition) {
            // With width 6 this gives 7.8; the other branch gives 2.
            recognitionLength = 1.3 * vehicleWidth;
        } else {
            recognitionLength = vehicleWidth / 3;
        }
    }

    public boolean isReverse() {
        // Backward counts as reverse only while reverse recognition is enabled.
        return reverseMovementRecognition && moveType == MOVE_BACKWARD;
    }

    public void setReverse(boolean reverse) {
        if (reverse) {
            // Current and pending direction are set together, so the next resumption after STILL
            // keeps the forced direction.
            moveType = MOVE_BACKWARD;
            pendingMoveType = MOVE_BACKWARD;
        } else {
            moveType = MOVE_FORWARD;
            pendingMoveType = MOVE_FORWARD;
        }
    }

    public void setReverseMovementRecognition(boolean reverseMovementRecognition) {
        this.reverseMovementRecognition = reverseMovementRecognition;
    }

    /**
     * One segment between consecutive fixes: its end point, length, bearing, fix time and heading
     * change from the previous segment.
     */
    private class MovementInfo {

        public final LatLng point;
        public final float distance;
        public final float bearing;
        public final float trajectoryDeviationAngle;
        public final long timestamp;

        private MovementInfo(LatLng point, float distance, float bearing, long timestamp, float trajectoryDeviationAngle) {
            this.point = point;
            this.distance = distance;
            this.bearing = bearing;
            this.timestamp = timestamp;
            this.trajectoryDeviationAngle = trajectoryDeviationAngle;
        }
    }

    public enum MoveType {
        STILL,
        MOVE_FORWARD,
        MOVE_BACKWARD;

        /**
         * Any other constant throws IncompatibleClassChangeError, and a null argument makes the
         * switch throw NullPointerException.
         */
        public static MoveType valueOf(MovementDirection movementDirection) {
            switch (movementDirection) {
                case MOVEMENT_BACKWARD:
                    return MoveType.MOVE_BACKWARD;
                case MOVEMENT_FORWARD:
                    return MoveType.MOVE_FORWARD;
                case MOVEMENT_STAND_STILL:
                    return MoveType.STILL;
                default:
                    throw new IncompatibleClassChangeError();
            }
        }
    }

    public enum TurnType {
        STRAIGHT,
        TURN_LEFT,
        TURN_RIGHT
    }
}
