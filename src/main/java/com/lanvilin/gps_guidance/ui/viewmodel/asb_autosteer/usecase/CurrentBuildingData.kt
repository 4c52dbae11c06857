package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase

/**
 * Snapshot of the pass building state: the latest event, or null while nothing is being built.
 */
data class CurrentBuildingData(val result: EventData?)
