package com.lanvilin.gps_guidance.recorder;

/**
 * Told by the track recorder when a fix is dropped because it is less accurate than the configured
 * minimum.
 */
public interface AccuracyListener {
    void onNotEnoughAccuracy();
}
