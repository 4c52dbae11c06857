package com.lanvilin.gps_guidance.nav.map_builder;

/**
 * Registered with a PassShiftValuesProvider to hear about pass shift values.
 */
public interface PassShiftValuesListener {
}
