package com.selrivel.nmea_parser.nmea.parser;

import com.selrivel.nmea_parser.nmea.model.SatelliteInfo;
import com.selrivel.nmea_parser.nmea.sentence.GSVSentence;
import com.selrivel.nmea_parser.nmea.sentence.SentenceId;
import com.selrivel.nmea_parser.nmea.sentence.TalkerId;

import java.util.ArrayList;
import java.util.List;

/**
 * Satellites in view, e.g. $GPGSV,2,1,08,01,40,083,46,02,17,308,41,12,07,344,39,14,22,228,45*75
 * After the three header fields come up to four blocks of id, elevation, azimuth and SNR. NMEA
 * 4.10 appends a signal id, which is left out here.
 */
class GSVParser extends SentenceParser implements GSVSentence {

    private static final int NUMBER_OF_SENTENCES = 0;
    private static final int SENTENCE_NUMBER = 1;
    private static final int SATELLITES_IN_VIEW = 2;
    private static final int FIRST_SATELLITE = 3;
    private static final int BLOCK_LENGTH = 4;
    private static final int MAX_SATELLITES = 4;

    public GSVParser(String nmea) {
        super(nmea, SentenceId.GSV);
    }

    public GSVParser(TalkerId tid) {
        super(tid, SentenceId.GSV, FIRST_SATELLITE + BLOCK_LENGTH * MAX_SATELLITES);
    }

    @Override
    public int getSentenceCount() {
        return getIntValue(NUMBER_OF_SENTENCES);
    }

    @Override
    public int getSentenceIndex() {
        return getIntValue(SENTENCE_NUMBER);
    }

    @Override
    public int getSatelliteCount() {
        return getIntValue(SATELLITES_IN_VIEW);
    }

    /**
     * Blocks with an empty id are skipped; empty elevation, azimuth or SNR read as 0.
     */
    @Override
    public List<SatelliteInfo> getSatelliteInfo() {
        List<SatelliteInfo> satellites = new ArrayList<>(MAX_SATELLITES);
        for (int i = 0; i < MAX_SATELLITES; i++) {
            int id = FIRST_SATELLITE + i * BLOCK_LENGTH;
            if (id + BLOCK_LENGTH > getFieldCount()) {
                break;
            }
            if (hasValue(id)) {
                satellites.add(new SatelliteInfo(getStringValue(id), intOrZero(id + 1), intOrZero(id + 2), intOrZero(id + 3)));
            }
        }
        return satellites;
    }

    private int intOrZero(int index) {
        return hasValue(index) ? getIntValue(index) : 0;
    }

    @Override
    public boolean isFirst() {
        return getSentenceIndex() == 1;
    }

    @Override
    public boolean isLast() {
        return getSentenceIndex() == getSentenceCount();
    }
}
