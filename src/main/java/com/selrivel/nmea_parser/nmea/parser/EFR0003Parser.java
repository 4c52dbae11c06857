/*
 * Describes firmware and hardware identity across six fields at positions 4 to 9. Version numbers
 * are plain integers, the firmware sector is a single character mapped through FirmwareSector, and
 * the build commit is raw text. The hardware revision is written in hexadecimal. Getters and
 * setters pair up field by field and share only the parent's field storage.
 */
package com.selrivel.nmea_parser.nmea.parser;

import com.selrivel.nmea_parser.nmea.model.efr.FirmwareSector;
import com.selrivel.nmea_parser.nmea.sentence.EFR0003Sentence;
import com.selrivel.nmea_parser.nmea.sentence.SentenceId;
import com.selrivel.nmea_parser.nmea.sentence.TalkerId;

public class EFR0003Parser extends EFRParser implements EFR0003Sentence {
    protected static int VERSION_MAJOR = 4;
    protected static int VERSION_MINOR = 5;
    protected static int VERSION_SUB_MINOR = 6;
    protected static int FIRMWARE_SECTOR = 7;
    protected static int BUILD_COMMIT = 8;
    protected static int HARDWARE_REVISION = 9;

    public EFR0003Parser(String nmea) {
        super(nmea);
    }

    public EFR0003Parser(TalkerId tid) {
        // Six matches the field positions 4 through 9 defined above.
        super(tid, SentenceId.EFR0003, 6);
    }

    @Override
    public int getVersionMajor() {
        return getIntValue(VERSION_MAJOR);
    }

    @Override
    public int getVersionMinor() {
        return getIntValue(VERSION_MINOR);
    }

    @Override
    public int getVersionSubMinor() {
        return getIntValue(VERSION_SUB_MINOR);
    }

    @Override
    public FirmwareSector getFirmwareSector() {
        // The sector is one character of the field, turned into an enum by FirmwareSector.valueOf;
        // setFirmwareSector writes it back via toChar().
        return FirmwareSector.valueOf(getCharValue(FIRMWARE_SECTOR));
    }

    @Override
    public String getBuildCommit() {
        return getStringValue(BUILD_COMMIT);
    }

    @Override
    public int getHardwareRevision() {
        // The hexadecimal field is read as a long and narrowed with an int cast, which keeps only
        // its low 32 bits.
        return (int)getHexValue(HARDWARE_REVISION);
    }

    @Override
    public void setVersionMajor(int version) {
        setIntValue(VERSION_MAJOR, version);
    }

    @Override
    public void setVersionMinor(int version) {
        setIntValue(VERSION_MINOR, version);
    }

    @Override
    public void setVersionSubMinor(int version) {
        setIntValue(VERSION_SUB_MINOR, version);
    }

    @Override
    public void setFirmwareSector(FirmwareSector sector) {
        setCharValue(FIRMWARE_SECTOR, sector.toChar());
    }

    @Override
    public void setBuildCommit(String commit) {
        setStringValue(BUILD_COMMIT, commit);
    }

    @Override
    public void setHardwareRevision(int revision) {
        setHexValue(HARDWARE_REVISION, revision);
    }
}
