/*
 * Gives the mission planner status and the current command of a TF06 sentence as ints.
 */
package com.selrivel.nmea_parser.nmea.sentence.tafe;

import com.selrivel.nmea_parser.nmea.sentence.Sentence;

/**
 * TAFE mission planner status.
 */
public interface TF06Sentence extends Sentence {

    int getMissionPlannerStatus();

    int getCurrentCommand();
}
