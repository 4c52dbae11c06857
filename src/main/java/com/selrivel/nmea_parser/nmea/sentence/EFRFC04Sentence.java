package com.selrivel.nmea_parser.nmea.sentence;

import com.selrivel.nmea_parser.nmea.model.efr.GnssFlashErrorCode;

/**
 * Fields of the EFRFC04 sentence; EFRFC04Parser gives their layout.
 */
public interface EFRFC04Sentence extends EFRErrorSentence {

    GnssFlashErrorCode getErrorCode();
    void setErrorCode(GnssFlashErrorCode errorCode);
}
