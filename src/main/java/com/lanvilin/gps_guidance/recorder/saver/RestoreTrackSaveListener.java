package com.lanvilin.gps_guidance.recorder.saver;

/**
 * Told by the save manager when a track restored after a crash has been saved under its id.
 */
public interface RestoreTrackSaveListener {

    void onRestoredTrackSaved(long trackId);
}
