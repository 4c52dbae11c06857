/*
 * Gives the implement height and the PTO status of a TF04 sentence, both as ints.
 */
package com.selrivel.nmea_parser.nmea.sentence.tafe;

import com.selrivel.nmea_parser.nmea.sentence.Sentence;

/**
 * TAFE implement parameters.
 */
public interface TF04Sentence extends Sentence {

    int getImplementHeight();

    int getPtoStatus();
}
