/*
 * Declares the push methods for pass building status flags, a geometry start point and a saved
 * track, each matching a stream of the same name in PassesBuildingDataObservable.
 */
package com.lanvilin.gps_guidance.data_mediators

import com.vividsolutions.jts.geom.LineString
import com.vividsolutions.jts.geom.Point

/**
 * Side of the DataHub bus that producers push values into. DataHub implements it.
 */
interface PassesBuildingDataReceiver {
    fun receiveAnyPassesBuilt(anyPassesBuilt: Boolean)
    fun receiveArePassesBuilding(arePassesBuilding: Boolean)
    fun receiveArePassesBuilt(arePassesBuilt: Boolean)
    fun receiveGeometryStartPoint(geometryStartPoint: Point)
    fun receiveIsEnoughDistanceToA(isEnoughDistanceToA: Boolean)
    /**
     * Takes a Double together with its Boolean, and PassesBuildingDataObservable declares no
     * stream with this name.
     */
    fun receiveIsEnoughDistanceToB(isEnoughDistanceToB: Pair<Double, Boolean>)
    fun receiveIsInnerPatternReset(isInnerPatternReset: Boolean)
    fun receiveIsPatternReset(isPatternReset: Boolean)
    fun receiveSavedTrackToRestore(savedTrackToRestore: LineString)
}
