/*
 * Wraps an EFR0112 sentence whose only accessed field, position 4, holds an integer read by
 * getNMEATransport and written by putNMEATransport.
 */
package com.selrivel.nmea_parser.nmea.parser;

import com.selrivel.nmea_parser.nmea.sentence.EFR0112Sentence;
import com.selrivel.nmea_parser.nmea.sentence.SentenceId;
import com.selrivel.nmea_parser.nmea.sentence.TalkerId;

public class EFR0112Parser extends EFRParser implements EFR0112Sentence {
    public EFR0112Parser(String nmea) {
        super(nmea);
    }

    public EFR0112Parser(TalkerId tid, String operationId, int size) {
        // The new sentence always gets ID EFR0112 and a single field, the one at position 4.
        super(tid, SentenceId.EFR0112, 1);
    }

    @Override
    public void putNMEATransport(int value) {
        setIntValue(4, value);
    }

    @Override
    public int getNMEATransport() {
        return getIntValue(4);
    }
}
