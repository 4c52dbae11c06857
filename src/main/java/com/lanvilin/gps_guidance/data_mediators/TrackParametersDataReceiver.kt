package com.lanvilin.gps_guidance.data_mediators

import com.lanvilin.gps_guidance.domain.entity.track_params_entities.MultiHeadlandParam
import com.vividsolutions.jts.geom.Point

/**
 * Side of the DataHub bus that producers push values into. DataHub implements it.
 */
interface TrackParametersDataReceiver {
    fun receiveMultiHeadlandRoundedCornerFlag(multiHeadlandRoundedCornerFlag: Boolean)
    fun receiveMultiHeadlandTrackParameters(multiHeadlandTrackParameters: MultiHeadlandParam)
    fun receiveRecentRouteABEvent(recentRouteABEvent: Pair<Point, Point>)
    fun receiveTrackUTurnParametersEvent(trackUTurnParametersEvent: TrackUTurnParametersEvent)
}
