/*
 * Carries the three text versions of EFR0201Sentence plus a DeviceGps module and an int hardware
 * revision, each with a getter and a setter.
 */
package com.selrivel.nmea_parser.nmea.sentence;

import com.selrivel.nmea_parser.nmea.model.efr.DeviceGps;

/**
 * Fields of the EFR0201V6 sentence; EFR0201V6Parser gives their layout.
 */
public interface EFR0201V6Sentence extends EFRSentence {

    DeviceGps getModule();
    String getKernelVersion();
    String getODMVersion();
    String getRevision();
    int getHardwareRevision();
    void setModule(DeviceGps deviceGps);
    void setKernelVersion(String version);
    void setODMVersion(String version);
    void setRevision(String revision);
    void setHardwareRevision(int hardwareRevision);
}
