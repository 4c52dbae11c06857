/*
 * Handles a sentence whose first field, at index 4, is a WifiMode stored as an integer. It is also
 * the base for EFR0404Parser, which places its own fields from FIRST_FIELD onward.
 */
package com.selrivel.nmea_parser.nmea.parser;

import com.selrivel.nmea_parser.nmea.model.efr.WifiMode;
import com.selrivel.nmea_parser.nmea.sentence.EFR0402Sentence;
import com.selrivel.nmea_parser.nmea.sentence.SentenceId;
import com.selrivel.nmea_parser.nmea.sentence.TalkerId;

public class EFR0402Parser extends EFRParser implements EFR0402Sentence {

    protected static final int WIFI_MODE = 4;
    protected static final int FIRST_FIELD = 5;

    public EFR0402Parser(String nmea) {
        super(nmea);
    }

    public EFR0402Parser(TalkerId tid) {
        super(tid, SentenceId.EFR0402, 1);
    }

    protected EFR0402Parser(TalkerId tid, SentenceId sid, int size) {
        // Adds 1 so a subclass passes only its own field count and the Wi-Fi mode field is still
        // counted; EFR0404Parser passes 13 and so gets 14.
        super(tid, sid, size + 1);
    }


    @Override
    public WifiMode getWifiMode() {
        return WifiMode.valueOf(getIntValue(WIFI_MODE));
    }

    @Override
    public void setWifiMode(WifiMode mode) {
        this.setIntValue(WIFI_MODE, mode.toInt());
    }
}
