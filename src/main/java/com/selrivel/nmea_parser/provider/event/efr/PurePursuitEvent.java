/*
 * Carries a snapshot of seven steering values: three gamma values (gammaSdu, its delayed copy and
 * gammaTail), the steering wheel position, the movement direction, and gduK and gduB. The
 * constructor stores each value as given, the getters return them, and toString lists them in
 * declaration order.
 */
package com.selrivel.nmea_parser.provider.event.efr;

import com.selrivel.nmea_parser.nmea.model.MovementDirection;
import com.selrivel.nmea_parser.provider.event.ProviderEvent;

import java.io.Serializable;

/**
 * Writing an instance with Java serialization also needs the stored MovementDirection to be
 * serializable or null.
 */
public class PurePursuitEvent extends ProviderEvent implements Serializable {

    private final double gammaSdu;
    private final double gammaSduDelayed;
    private final double gammaTail;
    private final double steeringWheelPosition;
    private final MovementDirection movementDirection;
    private final double gduK;
    private final double gduB;

    /**
     * movementDirection is the only reference argument and is not checked, so it may be null.
     */
    public PurePursuitEvent(Object source, double gammaSdu, double gammaSduDelayed, double gammaTail, double steeringWheelPosition, MovementDirection movementDirection, double gduK, double gduB) {
        super(source);
        this.gammaSdu = gammaSdu;
        this.gammaSduDelayed = gammaSduDelayed;
        this.gammaTail = gammaTail;
        this.steeringWheelPosition = steeringWheelPosition;
        this.movementDirection = movementDirection;
        this.gduK = gduK;
        this.gduB = gduB;
    }

    public double getGammaSdu() {
        return gammaSdu;
    }

    public double getGammaSduDelayed() {
        return gammaSduDelayed;
    }

    public double getGammaTail() {
        return gammaTail;
    }

    public double getSteeringWheelPosition() {
        return steeringWheelPosition;
    }

    public MovementDirection getMovementDirection() {
        return movementDirection;
    }

    public double getGduK() {
        return gduK;
    }

    public double getGduB() {
        return gduB;
    }

    @Override
    public String toString() {
        return "PurePursuitEvent{" + "gammaSdu=" + gammaSdu + ", gammaSduDelayed=" + gammaSduDelayed + ", gammaTail=" + gammaTail + ", steeringWheelPosition=" + steeringWheelPosition + ", movementDirection=" + movementDirection + ", gduK=" + gduK + ", gduB=" + gduB + '}';
    }
}
