package com.selrivel.nmea_parser.nmea.parser;

import com.selrivel.nmea_parser.nmea.sentence.EFR0602Sentence;
import com.selrivel.nmea_parser.nmea.sentence.SentenceId;
import com.selrivel.nmea_parser.nmea.sentence.TalkerId;

/**
 * Tilt-compensated position. Like the other 06xx sentences it has no EFR header: the fields are
 * those of GGA, indexed from 0.
 */
public class EFR0602Parser extends GGAParser implements EFR0602Sentence {

    public EFR0602Parser(String nmea) {
        super(nmea, SentenceId.EFR0602);
    }

    public EFR0602Parser(TalkerId tid) {
        super(tid, SentenceId.EFR0602);
    }
}
