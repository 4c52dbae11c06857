package com.alvorix.lanvilin.location;

/**
 * Source of NMEA sentences that listeners can join and leave.
 */
public interface NmeaProvider {

    void registerNmeaListener(NmeaListener listener);

    void unregisterNmeaListener(NmeaListener listener);
}
