/*
 * Gives read-only access to five float values, curvature and wheel and steering-wheel angles, with
 * no setters.
 */
package com.selrivel.nmea_parser.nmea.sentence;

/**
 * Steer-ready tractor steering parameters.
 */
public interface SR10Sentence extends Sentence {

    float getMovementCurvature();

    float getWheelsAngle();

    float getSteeringWheelAngle();

    float getTargetWheelsCurvature();

    float getTargetWheelsAngle();
}
