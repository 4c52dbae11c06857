/*
 * Reads and writes four string fields: version, id, revision and client MAC address. Each goes
 * through getStringValue and setStringValue, with no check here of its format.
 */
package com.selrivel.nmea_parser.nmea.parser;

import com.selrivel.nmea_parser.nmea.sentence.EFR0401Sentence;
import com.selrivel.nmea_parser.nmea.sentence.SentenceId;
import com.selrivel.nmea_parser.nmea.sentence.TalkerId;

public class EFR0401Parser extends EFRParser implements EFR0401Sentence {
    /**
     * Indexes 4 to 7 follow field order: version, then id, revision and MAC address. So ID is 5
     * even though it is declared above VERSION.
     */
    protected static final int ID = 5;
    protected static final int VERSION = 4;
    protected static final int REVISION = 6;
    protected static final int CLIENT_MAC_ADDRESS = 7;

    public EFR0401Parser(String nmea) {
        super(nmea);
    }

    public EFR0401Parser(TalkerId tid) {
        // Size 4 covers the four string fields at indexes 4 through 7.
        super(tid, SentenceId.EFR0401, 4);
    }

    @Override
    public String getVersion() {
        return getStringValue(VERSION);
    }

    @Override
    public String getId() {
        return getStringValue(ID);
    }

    @Override
    public String getRevision() {
        return getStringValue(REVISION);
    }

    @Override
    public String getClientMacAddress() {
        return getStringValue(CLIENT_MAC_ADDRESS);
    }

    @Override
    public void setVersion(String version) {
        this.setStringValue(VERSION, version);
    }

    @Override
    public void setId(String id) {
        this.setStringValue(ID, id);
    }

    @Override
    public void setRevision(String revision) {
        this.setStringValue(REVISION, revision);
    }

    @Override
    public void setClientMacAddress(String address) {
        this.setStringValue(CLIENT_MAC_ADDRESS, address);
    }
}
