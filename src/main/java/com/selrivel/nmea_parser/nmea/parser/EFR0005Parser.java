/*
 * Reports progress for a command: the identifier sits in field 4 as hexadecimal text and the
 * progress sits in field 5 as a plain integer.
 */
package com.selrivel.nmea_parser.nmea.parser;

import com.selrivel.nmea_parser.nmea.sentence.EFR0005Sentence;
import com.selrivel.nmea_parser.nmea.sentence.SentenceId;
import com.selrivel.nmea_parser.nmea.sentence.TalkerId;

public class EFR0005Parser extends EFRParser implements EFR0005Sentence {
    protected static final int COMMAND_ID = 4;
    protected static final int PROGRESS = 5;

    public EFR0005Parser(String nmea) {
        super(nmea);
    }

    public EFR0005Parser(TalkerId tid) {
        // Two fields are allocated, one for each position above.
        super(tid, SentenceId.EFR0005, 2);
    }

    @Override
    public long getCommandId() {
        return getHexValue(COMMAND_ID);
    }

    @Override
    public void setCommandId(long id) {
        setHexValue(COMMAND_ID, id);
    }

    @Override
    public int getProgress() {
        // The progress value is returned as read, and this method adds no range check.
        return getIntValue(PROGRESS);
    }

    @Override
    public void setProgress(int value) {
        setIntValue(PROGRESS, value);
    }
}
