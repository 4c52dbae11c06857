package com.lanvilin.gps_guidance.ui.map

/**
 * Implemented by the activity hosting the recording controls: pause/resume and save of the
 * current recording.
 */
interface RecordingCallbacks {
    fun onRecordingRunningChanged(running: Boolean)
    fun onSaveRecording(force: Boolean)
}
