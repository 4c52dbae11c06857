package com.lanvilin.gps_guidance.data_mediators

import io.reactivex.Observable

/**
 * Side of the DataHub bus that consumers subscribe to. DataHub implements it.
 */
interface NavigationStateDataObservable {
    fun observeAdditionalPointDisplacement(): Observable<Array<Double>>
    fun observeCancelBackwardsEvent(): Observable<Boolean>
    fun observeIsAutosteerEnabled(): Observable<Boolean>
    fun observeIsMovesBackwards(): Observable<Boolean>
    fun observeIsNavigating(): Observable<Boolean>
    fun observeIsReturnToPass(): Observable<Boolean>
}
