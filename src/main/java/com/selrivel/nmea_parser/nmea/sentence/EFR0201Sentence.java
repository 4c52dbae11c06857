package com.selrivel.nmea_parser.nmea.sentence;

/**
 * Fields of the EFR0201 sentence; EFR0201Parser gives their layout.
 */
public interface EFR0201Sentence extends EFRSentence {

    String getKernelVersion();
    String getODMVersion();
    String getRevision();
    void setKernelVersion(String version);
    void setODMVersion(String version);
    void setRevision(String revision);
}
