package com.selrivel.nmea_parser.nmea.sentence;

import com.selrivel.nmea_parser.nmea.model.SatelliteInfo;
import java.util.List;

/**
 * Satellites in view (GSV). The list is split over a group of sentences, up to four satellites each.
 */
public interface GSVSentence extends Sentence {

    /**
     * @return number of sentences in the group
     */
    int getSentenceCount();

    /**
     * @return 1-based index of this sentence in its group
     */
    int getSentenceIndex();

    /**
     * @return total number of satellites in view
     */
    int getSatelliteCount();

    /**
     * @return the satellites of this sentence (0 to 4)
     */
    List<SatelliteInfo> getSatelliteInfo();

    boolean isFirst();

    boolean isLast();
}
