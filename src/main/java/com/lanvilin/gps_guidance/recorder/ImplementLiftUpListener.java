package com.lanvilin.gps_guidance.recorder;

/**
 * Told by the track recorder when the implement is switched off (lifted) while it has no sections.
 */
public interface ImplementLiftUpListener {
    void onImplementLiftUp();
}
