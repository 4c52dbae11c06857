package com.selrivel.nmea_parser.nmea.parser;

import com.selrivel.nmea_parser.nmea.sentence.STISentence;
import com.selrivel.nmea_parser.nmea.sentence.SentenceId;
import com.selrivel.nmea_parser.nmea.sentence.TalkerId;

/**
 * SkyTraq proprietary sentence, "$PSTI,<id>,...". The factory gives this parser for every id;
 * the one for the id at hand (e.g. STI32Parser) is made from it.
 */
public class STIParser extends SentenceParser implements STISentence {

    protected static final int ID = 0;

    public STIParser(String nmea) {
        super(nmea, SentenceId.STI);
    }

    public STIParser(TalkerId tid, int size) {
        super(tid, SentenceId.STI, size);
    }

    @Override
    public int getId() {
        return getIntValue(ID);
    }
}
