/*
 * Error sentence EFRFC02, carrying only the hex command id from EFRErrorParser and no fields of
 * its own.
 */
package com.selrivel.nmea_parser.nmea.parser;

import com.selrivel.nmea_parser.nmea.sentence.EFRFC02Sentence;
import com.selrivel.nmea_parser.nmea.sentence.SentenceId;
import com.selrivel.nmea_parser.nmea.sentence.TalkerId;

public class EFRFC02Parser extends EFRErrorParser implements EFRFC02Sentence {
    public EFRFC02Parser(TalkerId tid) {
        // Passing 0 leaves the command id as the only field.
        super(tid, SentenceId.EFRFC02, 0);
    }

    public EFRFC02Parser(String nmea) {
        super(nmea);
    }
}
