/*
 * Exposes the recording-track state stream without the Result wrapper; each collect call wraps the
 * given collector in CurrentRecordingStateCollector, which logs and skips failures.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.viewmodel

import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase.ObserveCurrentRecordingStateUseCase.CurrentRecordingTrackState

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CurrentRecordingStateFlow(private val source: Flow<Result<CurrentRecordingTrackState>>) :
    Flow<CurrentRecordingTrackState> {

    override suspend fun collect(collector: FlowCollector<CurrentRecordingTrackState>) =
        source.collect(CurrentRecordingStateCollector(collector))
}
