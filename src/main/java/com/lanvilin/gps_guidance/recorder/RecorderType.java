package com.lanvilin.gps_guidance.recorder;

/**
 * What a recording session records: a point of interest, a field boundary or a driven track.
 */
public enum RecorderType {
    POI,
    FIELD,
    TRACK
}
