package com.lanvilin.gps_guidance.data_mediators

import io.reactivex.Observable
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.MultiHeadlandParam
import com.vividsolutions.jts.geom.Point

/**
 * Side of the DataHub bus that consumers subscribe to. DataHub implements it.
 */
interface TrackParametersDataObservable {
    fun observeMultiHeadlandRoundedCornerFlag(): Observable<Boolean>
    fun observeMultiHeadlandTrackParameters(): Observable<MultiHeadlandParam>
    fun observeRecentRouteABEvent(): Observable<Pair<Point, Point>>
    fun observeTrackUTurnParametersEvents(): Observable<TrackUTurnParametersEvent>
}
