package com.selrivel.nmea_parser.nmea.sentence;

/**
 * Fields of the EFRFC01 sentence; EFRFC01Parser gives their layout.
 */
public interface EFRFC01Sentence extends EFRErrorSentence {
}
