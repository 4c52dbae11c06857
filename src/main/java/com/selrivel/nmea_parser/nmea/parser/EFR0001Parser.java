/*
 * Carries a single command identifier in field 4, read and written as a long through the parent's
 * hexadecimal helpers.
 */
package com.selrivel.nmea_parser.nmea.parser;

import com.selrivel.nmea_parser.nmea.sentence.EFR0001Sentence;
import com.selrivel.nmea_parser.nmea.sentence.SentenceId;
import com.selrivel.nmea_parser.nmea.sentence.TalkerId;

public class EFR0001Parser extends EFRParser implements EFR0001Sentence {
    private static final int COMMAND_ID = 4;

    public EFR0001Parser(String nmea) {
        super(nmea);
    }

    public EFR0001Parser(TalkerId tid) {
        // The count of 1 gives the new sentence room for just the command field.
        super(tid, SentenceId.EFR0001, 1);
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
