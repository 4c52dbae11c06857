package com.selrivel.nmea_parser.nmea.sentence;

/**
 * Fields of the EFRFC00 sentence; EFRFC00Parser gives their layout.
 */
public interface EFRFC00Sentence extends EFRErrorSentence {
}
