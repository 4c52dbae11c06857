package com.selrivel.nmea_parser.nmea.sentence;

/**
 * Fields of the EFR0401 sentence; EFR0401Parser gives their layout.
 */
public interface EFR0401Sentence extends EFRSentence {

    String getVersion();
    String getId();
    String getRevision();
    String getClientMacAddress();
    void setVersion(String version);
    void setId(String id);
    void setRevision(String revision);
    void setClientMacAddress(String address);
}
