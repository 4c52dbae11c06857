/*
 * Error sentence EFRFC00, carrying only the hex command id from EFRErrorParser and no fields of
 * its own.
 */
package com.selrivel.nmea_parser.nmea.parser;

import com.selrivel.nmea_parser.nmea.sentence.EFRFC00Sentence;
import com.selrivel.nmea_parser.nmea.sentence.SentenceId;
import com.selrivel.nmea_parser.nmea.sentence.TalkerId;

public class EFRFC00Parser extends EFRErrorParser implements EFRFC00Sentence {
    public EFRFC00Parser(String nmea) {
        super(nmea);
    }

    public EFRFC00Parser(TalkerId tid) {
        // Passing 0 leaves the command id as the only field.
        super(tid, SentenceId.EFRFC00, 0);
    }
}
