/*
 * Declares the RxJava streams for implement status, implement switching, pattern reset, route map
 * manager switching and track recording; each method returns an Observable for consumers to
 * subscribe to.
 */
package com.lanvilin.gps_guidance.data_mediators

import io.reactivex.Observable
import com.lanvilin.gps_guidance.domain.entity.SwitchRouteMapManagerEntity
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.MultiHeadlandParam
import com.lanvilin.gps_guidance.nav.NavPattern

/**
 * Side of the DataHub bus that consumers subscribe to. DataHub implements it.
 */
interface NavigationOpenGLDataObservable {
    fun observeCurrentImplementStatus(): Observable<Boolean>
    /**
     * Unit items carry only the fact that a switch happened, which matches
     * receiveImplementSwitchEvent taking no argument.
     */
    fun observeImplementSwitchEvent(): Observable<Unit>
    fun observeReceiveResetPattern(): Observable<Pair<NavPattern, MultiHeadlandParam>>
    fun observeSwitchRouteMapManagerEvent(): Observable<SwitchRouteMapManagerEntity>
    fun observeTrackRecordStatus(): Observable<Boolean>
    fun observeCancelTrackRecording(): Observable<Unit>
    fun observeReceiveSaveTrack(): Observable<String>
}
