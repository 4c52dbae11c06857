/*
 * Reads and writes the EFRFC04 error sentence. Its own field, at index 5, holds a
 * GnssFlashErrorCode stored as the enum's integer code, after the layout that the superclass
 * supplies.
 */
package com.selrivel.nmea_parser.nmea.parser;

import com.selrivel.nmea_parser.nmea.model.efr.GnssFlashErrorCode;
import com.selrivel.nmea_parser.nmea.sentence.EFRFC04Sentence;
import com.selrivel.nmea_parser.nmea.sentence.SentenceId;
import com.selrivel.nmea_parser.nmea.sentence.TalkerId;

public class EFRFC04Parser extends EFRErrorParser implements EFRFC04Sentence {

    static final int ERROR_CODE = 5;

    public EFRFC04Parser(TalkerId tid) {
        super(tid, SentenceId.EFRFC04, 1);
    }

    public EFRFC04Parser(String nmea) {
        super(nmea);
    }

    @Override
    public GnssFlashErrorCode getErrorCode() {
        return GnssFlashErrorCode.valueOf(getIntValue(ERROR_CODE));
    }

    @Override
    public void setErrorCode(GnssFlashErrorCode errorCode) {
        // A null errorCode throws NullPointerException at toInt() before anything is written.
        setIntValue(ERROR_CODE, errorCode.toInt());
    }
}
