package com.selrivel.nmea_parser.nmea.sentence.tafe;

import com.selrivel.nmea_parser.nmea.sentence.Sentence;

/**
 * TAFE vehicle parameters. The gear is the ordinal of VehicleGear.
 */
public interface TF03Sentence extends Sentence {

    int getWdStatus();

    int getGear();

    int getEngineRpm();

    int getVehicleSlip();

    int getVehicleMode();

    double getCurrentWheelAngle();

    double getCurrentVehicleSpee();
}
