package com.selrivel.nmea_parser.nmea.sentence;

/**
 * SkyTraq proprietary sentence ($PSTI). The first field is the message id that tells the rest apart.
 */
public interface STISentence extends Sentence {

    int getId();
}
