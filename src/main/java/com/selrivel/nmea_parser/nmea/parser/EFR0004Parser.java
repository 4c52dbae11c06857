/*
 * Carries one command identifier in field 4, parsed from and written as hexadecimal text by the
 * parent's helpers and exposed as a long.
 */
package com.selrivel.nmea_parser.nmea.parser;

import com.selrivel.nmea_parser.nmea.sentence.EFR0004Sentence;
import com.selrivel.nmea_parser.nmea.sentence.SentenceId;
import com.selrivel.nmea_parser.nmea.sentence.TalkerId;

public class EFR0004Parser extends EFRParser implements EFR0004Sentence {
    protected static final int COMMAND_ID = 4;

    public EFR0004Parser(String nmea) {
        super(nmea);
    }

    public EFR0004Parser(TalkerId tid) {
        // A size of 1 covers just the command field.
        super(tid, SentenceId.EFR0004, 1);
    }

    @Override
    public long getCommandId() {
        return getHexValue(COMMAND_ID);
    }

    @Override
    public void setCommandId(long id) {
        setHexValue(COMMAND_ID, id);
    }
}
