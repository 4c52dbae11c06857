/*
 * Reads and writes a sentence holding a channel number at field index 4 and a RadioRegion at index
 * 5. The region is stored as the integer from toInt and turned back into the enum with
 * RadioRegion.valueOf.
 */
package com.selrivel.nmea_parser.nmea.parser;

import com.selrivel.nmea_parser.nmea.model.efr.RadioRegion;
import com.selrivel.nmea_parser.nmea.sentence.EFR0307Sentence;
import com.selrivel.nmea_parser.nmea.sentence.SentenceId;
import com.selrivel.nmea_parser.nmea.sentence.TalkerId;

public class EFR0307Parser extends EFRParser implements EFR0307Sentence {

    static int CHANNEL = 4;
    static int REGION = 5;

    public EFR0307Parser(String nmea) {
        super(nmea);
    }

    public EFR0307Parser(TalkerId tid) {
        // The size 2 counts only the channel and region fields, which sit at indexes 4 and 5.
        super(tid, SentenceId.EFR0307, 2);
    }

    @Override
    public int getChannel() {
        return getIntValue(CHANNEL);
    }

    @Override
    public RadioRegion getRegion() {
        return RadioRegion.valueOf(getIntValue(REGION));
    }

    @Override
    public void setChannel(int channel) {
        setIntValue(CHANNEL, channel);
    }

    @Override
    public void setRegion(RadioRegion region) {
        setIntValue(REGION, region.toInt());
    }
}
