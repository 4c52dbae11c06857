package com.alvorix.lanvilin.location;

import com.selrivel.nmea_parser.nmea.sentence.Sentence;

/**
 * Receives the NMEA sentences a provider reads, and the raw data lines. deviceSuffix tells which
 * device of a provider sent them ("" for a single device).
 */
public interface NmeaListener {

    void onNmeaReceived(Sentence sentence, String deviceSuffix);

    void onDataReceived(String data, String deviceSuffix);
}
