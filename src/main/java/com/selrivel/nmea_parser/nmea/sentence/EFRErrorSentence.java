package com.selrivel.nmea_parser.nmea.sentence;

/**
 * Error answers of the EFR protocol (EFRFCxx): the hex id of the command that failed.
 */
public interface EFRErrorSentence extends EFRSentence {

    long getCommandId();
    void setCommandId(long id);
}
