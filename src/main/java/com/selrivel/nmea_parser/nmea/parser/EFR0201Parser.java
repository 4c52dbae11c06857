/*
 * Stores three text values at field positions 4 to 6: the kernel version, the ODM version and the
 * revision. Each is read and written unchanged through the parent's string helpers.
 */
package com.selrivel.nmea_parser.nmea.parser;

import com.selrivel.nmea_parser.nmea.sentence.EFR0201Sentence;
import com.selrivel.nmea_parser.nmea.sentence.SentenceId;
import com.selrivel.nmea_parser.nmea.sentence.TalkerId;

public class EFR0201Parser extends EFRParser implements EFR0201Sentence {
    private static final int KERNEL_VERSION = 4;
    private static final int ODM_VERSION = 5;
    private static final int REVISION = 6;

    public EFR0201Parser(String nmea) {
        super(nmea);
    }

    public EFR0201Parser(TalkerId tid) {
        // Three fields are allocated, one per position constant; EFR0201V6Parser builds sentences
        // with the same SentenceId but a five-field layout.
        super(tid, SentenceId.EFR0201, 3);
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
        // The revision here is text, unlike the hexadecimal hardware revision of the V6 layout.
        return getStringValue(REVISION);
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
}
