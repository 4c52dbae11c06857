/*
 * Declares the track geometry streams that consumers subscribe to; most pair by name with an emit
 * method of TrackGeometryDataEmitter.
 */
package com.lanvilin.gps_guidance.data_mediators

import io.reactivex.Observable
import com.lanvilin.gps_guidance.maps.model.track_builder.TrackCoverageChange
import com.lanvilin.gps_guidance.maps.model.track_builder.TrackPointChange

/**
 * Side of the DataHub bus that consumers subscribe to. DataHub implements it.
 */
interface TrackGeometryDataObservable {
    fun observeTrackCoverageChange(): Observable<TrackCoverageChange>
    /**
     * Emits an Int; neither this stream nor observeTrackPause has an emit method of matching name
     * in TrackGeometryDataEmitter.
     */
    fun observeTrackCoverageFinished(): Observable<Int>
    fun observeTrackFinished(): Observable<Boolean>
    fun observeTrackPointAdded(): Observable<TrackPointChange>
    fun observeTrackSegmentAdd(): Observable<Int>
    fun observeTrackSignificantlyChanged(): Observable<Boolean>
    fun observeTrackStopAdd(): Observable<Int>
    fun observeTrackPause(): Observable<Boolean>
}
