package com.selrivel.nmea_parser.provider.event.tf;

import com.selrivel.nmea_parser.provider.event.ProviderEvent;

/**
 * Immutable snapshot of the emergency-stop and obstacle values that DrivingWarningsProvider reads
 * from a TF02 sentence. Every field is final and has only a getter.
 */
public class DrivingWarningsEvent extends ProviderEvent {

    // Emergency Stop On Warning
    private final int emStopOnWarning;

    // Emergency Stop On Hazard
    private final int emStopOnHazard;

    // Front Obstacle Detect
    private final int frontObstacleDetect;

    // Rear Obstacle Detect
    private final int rearObstacleDetect;

    // Right Obstacle Detect
    private final int rightObstacleDetect;

    // Left Obstacle Detect
    private final int leftObstacleDetect;

    /**
     * Constructs a prototypical Event.
     *
     * @param source                The object on which the Event initially occurred.
     * @param emStopOnWarning       Emergency Stop On Warning
     * @param emStopOnHazard        Emergency Stop On Hazard
     * @param frontObstacleDetect   Front Obstacle Detect
     * @param rearObstacleDetect    Rear Obstacle Detect
     * @param rightObstacleDetect   Right Obstacle Detect
     * @param leftObstacleDetect    Left Obstacle Detect
     * @throws IllegalArgumentException if source is null.
     */
    public DrivingWarningsEvent(Object source,
                                int emStopOnWarning,
                                int emStopOnHazard,
                                int frontObstacleDetect,
                                int rearObstacleDetect,
                                int rightObstacleDetect,
                                int leftObstacleDetect) {
        // Values are kept as raw ints exactly as passed. Nothing here checks their range or checks
        // them against each other.
        super(source);
        this.emStopOnWarning = emStopOnWarning;
        this.emStopOnHazard = emStopOnHazard;
        // The four obstacle ints arrive in front, rear, right, left order. A swap at the call site
        // compiles without error, so keep callers in step with this order.
        this.frontObstacleDetect = frontObstacleDetect;
        this.rearObstacleDetect = rearObstacleDetect;
        this.rightObstacleDetect = rightObstacleDetect;
        this.leftObstacleDetect = leftObstacleDetect;
    }

    public int getEmStopOnWarning() {
        return emStopOnWarning;
    }

    public int getEmStopOnHazard() {
        return emStopOnHazard;
    }

    public int getFrontObstacleDetect() {
        return frontObstacleDetect;
    }

    public int getRearObstacleDetect() {
        return rearObstacleDetect;
    }

    public int getRightObstacleDetect() {
        return rightObstacleDetect;
    }

    public int getLeftObstacleDetect() {
        return leftObstacleDetect;
    }

    @Override
    public String toString() {
        // The label drops "Event" from the class name.
        return "DrivingWarnings{" +
                "emStopOnWarning=" + emStopOnWarning +
                ", emStopOnHazard=" + emStopOnHazard +
                ", frontObstacleDetect=" + frontObstacleDetect +
                ", rearObstacleDetect=" + rearObstacleDetect +
                ", rightObstacleDetect=" + rightObstacleDetect +
                ", leftObstacleDetect=" + leftObstacleDetect +
                '}';
    }
}
