package com.selrivel.nmea_parser.nmea.sentence;

/**
 * Tilt-compensated position fix. The body has the fields of GGA, in GGA order.
 */
public interface EFR0602Sentence extends GGASentence {

}
