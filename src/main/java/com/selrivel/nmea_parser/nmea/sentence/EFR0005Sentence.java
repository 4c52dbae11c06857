package com.selrivel.nmea_parser.nmea.sentence;

/**
 * Fields of the EFR0005 sentence; EFR0005Parser gives their layout.
 */
public interface EFR0005Sentence extends EFRSentence {

    long getCommandId();
    void setCommandId(long id);
    int getProgress();
    void setProgress(int value);
}
