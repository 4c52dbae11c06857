package com.selrivel.nmea_parser.nmea.sentence;

/**
 * Steer-ready tractor clutch and gear.
 */
public interface SR11Sentence extends Sentence {

    int getClutchPressed();

    int getGear();
}
