/*
 * Package-private base for the error sentences. It adds one hex-encoded command id at field index
 * 4, read with getHexValue and written with setHexValue.
 */
package com.selrivel.nmea_parser.nmea.parser;

import com.selrivel.nmea_parser.nmea.sentence.EFRErrorSentence;
import com.selrivel.nmea_parser.nmea.sentence.SentenceId;
import com.selrivel.nmea_parser.nmea.sentence.TalkerId;

abstract class EFRErrorParser extends EFRParser implements EFRErrorSentence {
    private static final int COMMAND_ID = 4;

    public EFRErrorParser(TalkerId tid, SentenceId sid, int size) {
        // Adds 1 for the command id, so subclasses that pass 0 hold just that one field.
        super(tid, sid, size + 1);
    }

    public EFRErrorParser(String nmea) {
        super(nmea);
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
