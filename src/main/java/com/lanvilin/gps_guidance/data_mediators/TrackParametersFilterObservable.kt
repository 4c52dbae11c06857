package com.lanvilin.gps_guidance.data_mediators

import io.reactivex.Observable

/**
 * Side of the DataHub bus that consumers subscribe to. DataHub implements it.
 */
interface TrackParametersFilterObservable {
    fun observeLowSpeedModeStatus(): Observable<Boolean>
}
