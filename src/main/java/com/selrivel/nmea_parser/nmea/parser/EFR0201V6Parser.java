/*
 * Reads and writes an EFR0201 sentence in a five-field layout. A GPS module code sits at position
 * 4, three text version fields at 5 to 7, and a hexadecimal hardware revision at 8. The module
 * code is an integer mapped through DeviceGps, and the hardware revision is narrowed to an int
 * from the parent's long hex reader.
 */
package com.selrivel.nmea_parser.nmea.parser;

import com.selrivel.nmea_parser.nmea.model.efr.DeviceGps;
import com.selrivel.nmea_parser.nmea.sentence.EFR0201V6Sentence;
import com.selrivel.nmea_parser.nmea.sentence.SentenceId;
import com.selrivel.nmea_parser.nmea.sentence.TalkerId;

public class EFR0201V6Parser extends EFRParser implements EFR0201V6Sentence {
    protected static final int DEVICE_GPS = 4;
    protected static final int KERNEL_VERSION = 5;
    protected static final int ODM_VERSION = 6;
    protected static final int REVISION = 7;
    protected static final int HARDWARE_REVISION = 8;

    public EFR0201V6Parser(String nmea) {
        super(nmea);
    }

    public EFR0201V6Parser(TalkerId tid) {
        // The ID is EFR0201, shared with EFR0201Parser, and the size of 5 is what sets this longer
        // layout apart.
        super(tid, SentenceId.EFR0201, 5);
    }

    @Override
    public DeviceGps getModule() {
        return DeviceGps.valueOf(getIntValue(DEVICE_GPS));
    }

    @Override
    public String getKernelVersion() {
        return getStringValue(KERNEL_VERSION);
    }

    @Override
    public String getODMVersion() {
        return getStringValue(ODM_VERSION);
    }

    @Override
    public String getRevision() {
        return getStringValue(REVISION);
    }

    @Override
    public int getHardwareRevision() {
        // The int cast keeps only the low 32 bits of the long read from the hexadecimal field.
        return (int)getHexValue(HARDWARE_REVISION);
    }

    @Override
    public void setModule(DeviceGps deviceGps) {
        setIntValue(DEVICE_GPS, deviceGps.toInt());
    }

    @Override
    public void setKernelVersion(String version) {
        setStringValue(KERNEL_VERSION, version);
    }

    @Override
    public void setODMVersion(String version) {
        setStringValue(ODM_VERSION, version);
    }

    @Override
    public void setRevision(String revision) {
        setStringValue(REVISION, revision);
    }

    @Override
    public void setHardwareRevision(int hardwareRevision) {
        setHexValue(HARDWARE_REVISION, hardwareRevision);
    }
}
