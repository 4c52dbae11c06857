/*
 * Describes a steering reference line from point A to point B, with a reference angle, a pass
 * number, the active algorithm number and a count of free buffer points. The constructor stores
 * each value unchanged, and the getters return the same Position references the caller passed in.
 */
package com.selrivel.nmea_parser.provider.event.efr;

import com.selrivel.nmea_parser.nmea.model.Position;
import com.selrivel.nmea_parser.provider.event.ProviderEvent;

import java.io.Serializable;

public class SteeringAbCurveEvent extends ProviderEvent implements Serializable {
    private final Position positionPointA;
    private final Position positionPointB;
    private final double referenceAngle;
    private final int passNumber;
    private final int activeAlgorithm;
    private final int bufferFreePoints;
    
    /**
     * Neither point is checked for null; passNumber, activeAlgorithm and bufferFreePoints are raw
     * ints with no range check.
     */
    public SteeringAbCurveEvent(Object source, Position positionPointA, Position positionPointB, double referenceAngle, int passNumber, int activeAlgorithm, int bufferFreePoints) {
        super(source);
        this.positionPointA = positionPointA;
        this.positionPointB = positionPointB;
        this.referenceAngle = referenceAngle;
        this.passNumber = passNumber;
        this.activeAlgorithm = activeAlgorithm;
        this.bufferFreePoints = bufferFreePoints;
    }

    public Position getPositionPointA() {
        return positionPointA;
    }

    public Position getPositionPointB() {
        return positionPointB;
    }

    public double getReferenceAngle() {
        return referenceAngle;
    }

    public int getPassNumber() {
        return passNumber;
    }

    public int getActiveAlgorithm() {
        return activeAlgorithm;
    }

    public int getBufferFreePoints() {
        return bufferFreePoints;
    }

    @Override
    public String toString() {
        // Both points are concatenated directly. An event built with a null point therefore
        // shows "null" for that point.
        return "SteeringAbCurveEvent{" + "positionPointA=" + positionPointA + ", positionPointB=" + positionPointB + ", referenceAngle=" + referenceAngle + ", passNumber=" + passNumber + ", activeAlgorithm=" + activeAlgorithm + ", bufferFreePoints=" + bufferFreePoints + '}';
    }
}
