/*
 * Getters for the four fault codes of a TF01 sentence, each returned as an int.
 */
package com.selrivel.nmea_parser.nmea.sentence.tafe;

import com.selrivel.nmea_parser.nmea.sentence.Sentence;

/**
 * TAFE vehicle driving faults.
 */
public interface TF01Sentence extends Sentence {

    int getDCSFault();

    int getSCSFault();

    int getHCSFault();

    int getTractorMechanicalFault();
}
