/*
 * Error sentence EFRFC01, carrying only the hex command id from EFRErrorParser and no fields of
 * its own.
 */
package com.selrivel.nmea_parser.nmea.parser;

import com.selrivel.nmea_parser.nmea.sentence.EFRFC01Sentence;
import com.selrivel.nmea_parser.nmea.sentence.SentenceId;
import com.selrivel.nmea_parser.nmea.sentence.TalkerId;

public class EFRFC01Parser extends EFRErrorParser implements EFRFC01Sentence {

    public EFRFC01Parser(TalkerId tid) {
        // Passing 0 leaves the command id as the only field.
        super(tid, SentenceId.EFRFC01, 0);
    }

    public EFRFC01Parser(String nmea) {
        super(nmea);
    }
}
