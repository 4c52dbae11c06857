/*
 * Gives a TF05 calibration status as an int, and three wheel angle values as doubles.
 */
package com.selrivel.nmea_parser.nmea.sentence.tafe;

import com.selrivel.nmea_parser.nmea.sentence.Sentence;

/**
 * TAFE wheel angle calibration.
 */
public interface TF05Sentence extends Sentence {

    int getCalibrationStatus();

    double getWheelLeftMax();

    double getWheelZero();

    double getWheelRightMax();
}
