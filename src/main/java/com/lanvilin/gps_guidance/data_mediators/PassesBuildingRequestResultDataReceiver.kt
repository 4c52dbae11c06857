/*
 * Declares the push methods for pass building results, most of which match a stream in
 * PassesBuildingRequestResultDataObservable by name apart from suffixes such as Event, Value or
 * Result.
 */
package com.lanvilin.gps_guidance.data_mediators

import com.lanvilin.gps_guidance.data_mediators.entity.ABPointEntity
import com.lanvilin.passbuilder.pattern.NavigationPattern
import com.vividsolutions.jts.geom.Geometry
import com.vividsolutions.jts.geom.LineString
import com.vividsolutions.jts.geom.Point

/**
 * Side of the DataHub bus that producers push values into. DataHub implements it.
 */
interface PassesBuildingRequestResultDataReceiver {
    /**
     * Takes an ABPointEntity, and the observable side declares no stream of that type.
     */
    fun receiveABPointEntity(aBPointEntity: ABPointEntity)
    /**
     * Feeds observeAreaGeometry; the Event suffix used here does not appear in the stream's name.
     */
    fun receiveAreaGeometryEvent(areaGeometryEvent: Pair<String, Geometry>)
    fun receiveBaseRouteValue(baseRouteValue: Pair<String, LineString>)
    fun receiveGeometryEndClickEvent(geometryEndClickEvent: String)
    /**
     * Feeds observeGeometryStartedResult, where the Boolean is the outcome paired with the request
     * String.
     */
    fun receiveGeometryStartedEvent(geometryStartedEvent: Pair<String, Boolean>)
    fun receiveInnerPatternResetValue(innerPatternResetValue: NavigationPattern)
    fun receiveInvalidPointAClickEvent(invalidPointAClickEvent: String)
    fun receiveInvalidPointBClickEvent(invalidPointBClickEvent: String)
    fun receiveMovementStartedEvent(movementStartedEvent: Pair<String, Boolean>)
    /**
     * The String is named requestUri here, and the matching stream, observePointAClickEvent, emits
     * it alone without a point.
     */
    fun receivePointAClickEvent(requestUri: String)
    fun receivePointAResultValue(pointAResultValue: Pair<String, Point>)
    fun receivePointASetEvent(pointASetEvent: Pair<String, Point>)
    fun receivePointBClickEvent(requestUri: String)
    fun receivePointBResultValue(pointBResultValue: Pair<String, Point>)
    fun receivePointBSetEvent(pointBSetEvent: Pair<String, Point>)
    fun receivePointCurrentPositionSetEvent(pointCurrentPositionSetEvent: Pair<String, Point>)
    fun receiveSwitchToInnerPatternEvent(switchToInnerPatternEvent: Pair<String, Boolean>)
}
