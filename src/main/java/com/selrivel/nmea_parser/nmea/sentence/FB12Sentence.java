/*
 * Declares the FB12 values on a plain Sentence: three gamma doubles, steering wheel position,
 * movement direction, the GsduK and GsduB doubles, and four reserved values. Unlike most of these
 * interfaces, each setter is listed before its getter.
 */
package com.selrivel.nmea_parser.nmea.sentence;

import com.selrivel.nmea_parser.nmea.model.MovementDirection;

/**
 * Fields of the FB12 sentence; FB12Parser gives their layout.
 */
public interface FB12Sentence extends Sentence {

    void setGammaSdu(double gammaSdu);
    double getGammaSdu();
    void setGammaSduDelayed(double gammaSdu);
    double getGammaSduDelayed();
    void setGammaTail(double gammaTail);
    double getGammaTail();
    void setSteeringWheelPosition(double wheelPosition);
    double getSteeringWheelPosition();
    void setMovementDirection(MovementDirection movementDirection);
    MovementDirection getMovementDirection();
    void setGsduK(double gsduK);
    double getGsduK();
    void setGsduB(double gsduB);
    double getGsduB();
    /**
     * Here getters come before setters, numbered from 4 down to 1, and all of them are untyped
     * Object.
     */
    Object getReserved4();
    void setReserved4(Object obj);
    Object getReserved3();
    void setReserved3(Object obj);
    Object getReserved2();
    void setReserved2(Object obj);
    Object getReserved1();
    void setReserved1(Object obj);
}
