/*
 * Gives fuel level and oil temperature as ints, and battery voltage as a double.
 */
package com.selrivel.nmea_parser.nmea.sentence.tafe;

import com.selrivel.nmea_parser.nmea.sentence.Sentence;

/**
 * TAFE vehicle sensors.
 */
public interface TF07Sentence extends Sentence {

    int getFuelLevel();

    int getOilTemperature();

    double getBatteryVoltage();
}
