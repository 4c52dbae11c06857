/*
 * Declares the FB22 values on a plain Sentence. They are latitude and longitude of points A and B,
 * a reference angle, pass number, steering algorithm, free buffer points and five reserved Object
 * values.
 */
package com.selrivel.nmea_parser.nmea.sentence;

import com.selrivel.nmea_parser.nmea.model.Position;

/**
 * Fields of the FB22 sentence; FB22Parser gives their layout.
 */
public interface FB22Sentence extends Sentence {

    /**
     * The Positions of A and B have getters only; the writable parts are the per-point latitude
     * and longitude below.
     */
    Position getPositionPointA();
    Position getPositionPointB();
    double getLatitudePointA();
    /**
     * Setters take a boxed Double but getters return a primitive double, so null can be passed in
     * but never read back.
     */
    void setLatitudePointA(Double latitude);
    double getLongitudePointA();
    void setLongitudePointA(Double longitude);
    double getLatitudePointB();
    void setLatitudePointB(Double latitude);
    double getLongitudePointB();
    void setLongitudePointB(Double longitude);
    double getReferenceAngle();
    void setReferenceAngle(Double angle);
    int getPassNumber();
    void setPassNumber(int number);
    int getSteeringAlgorithm();
    void setSteeringAlgorithm(int algorithm);
    int getBufferFreePoints();
    void setBufferFreePoints(int points);
    Object getReserved1();
    void setReserved1(Object obj);
    Object getReserved2();
    void setReserved2(Object obj);
    Object getReserved3();
    void setReserved3(Object obj);
    Object getReserved4();
    void setReserved4(Object obj);
    Object getReserved5();
    void setReserved5(Object obj);
}
