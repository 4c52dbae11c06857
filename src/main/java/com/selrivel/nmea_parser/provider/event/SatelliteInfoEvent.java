/*
 * Carries a list of satellite info from its source to provider listeners. The constructor stores
 * the list reference as given, without copying it, and toString prints the list.
 */
package com.selrivel.nmea_parser.provider.event;

import com.selrivel.nmea_parser.nmea.model.SatelliteInfo;

import java.util.List;

/**
 * Satellites in view, as a full GSV group gives them.
 */
public class SatelliteInfoEvent extends ProviderEvent {

    private static final long serialVersionUID = 1L;

    private final List<SatelliteInfo> satelliteInfo;

    public SatelliteInfoEvent(Object source, List<SatelliteInfo> satelliteInfo) {
        super(source);
        this.satelliteInfo = satelliteInfo;
    }

    /**
     * Returns the same list object passed to the constructor, so a change made through either
     * reference shows in the other.
     */
    public List<SatelliteInfo> getSatelliteInfo() {
        return satelliteInfo;
    }

    @Override
    public String toString() {
        return "SatelliteInfoEvent{satellites=" + satelliteInfo + '}';
    }
}
