package com.lanvilin.gps_guidance.ui.map

import com.lanvilin.gps_guidance.recorder.RecorderType

/**
 * Implemented by the activity hosting the recording controls: pause/resume and save of the
 * current recording, and a start that first runs the user-flow, permission and location checks.
 */
interface RecordingCallbacks {
    fun onRecordingRunningChanged(running: Boolean)
    fun onSaveRecording(force: Boolean)
    fun startRecordingWithChecks(recorderType: RecorderType)
}
