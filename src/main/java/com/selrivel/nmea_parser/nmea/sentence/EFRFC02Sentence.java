package com.selrivel.nmea_parser.nmea.sentence;

/**
 * Fields of the EFRFC02 sentence; EFRFC02Parser gives their layout.
 */
public interface EFRFC02Sentence extends EFRErrorSentence {
}
