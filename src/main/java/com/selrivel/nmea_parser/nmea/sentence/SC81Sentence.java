package com.selrivel.nmea_parser.nmea.sentence;

import com.selrivel.nmea_parser.nmea.model.efr.SectionControlMode;

/**
 * Section control state: the mode and the on/off state of the sections as a string of digits.
 */
public interface SC81Sentence extends Sentence {

    SectionControlMode getMode();

    String getState();
}
