package com.selrivel.nmea_parser.nmea.sentence.tafe;

import com.selrivel.nmea_parser.nmea.sentence.Sentence;

/**
 * TAFE vehicle driving warnings: emergency stops and obstacle detection.
 */
public interface TF02Sentence extends Sentence {

    int getEmergencyStopOnWarning();

    int getEmergencyStopOnHazard();

    int getFrontObstacle();

    int getRearObstacle();

    int getRightObstacle();

    int getLeftObstacle();
}
