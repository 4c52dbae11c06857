package com.lanvilin.gps_guidance.nav.map_builder;

/**
 * Holds the PassShiftValuesListener of the screen (one at a time).
 */
public interface PassShiftValuesProvider {

    void registerPassShiftValuesListener(PassShiftValuesListener passShiftValuesListener);

    void clearPassShiftValuesListener();
}
