/*
 * Splits the version into int major, minor and sub-minor parts, and adds a firmware sector, the
 * build commit as text and an int hardware revision, each with a setter.
 */
package com.selrivel.nmea_parser.nmea.sentence;

import com.selrivel.nmea_parser.nmea.model.efr.FirmwareSector;

/**
 * Fields of the EFR0003 sentence; EFR0003Parser gives their layout.
 */
public interface EFR0003Sentence extends EFRSentence {

    int getVersionMajor();
    int getVersionMinor();
    int getVersionSubMinor();
    FirmwareSector getFirmwareSector();
    String getBuildCommit();
    int getHardwareRevision();
    void setVersionMajor(int version);
    void setVersionMinor(int version);
    void setVersionSubMinor(int version);
    void setFirmwareSector(FirmwareSector sector);
    void setBuildCommit(String commit);
    void setHardwareRevision(int revision);
}
