/*
 * Declares the Boolean status streams of pass building, a geometry start Point and a saved
 * LineString to restore, each matching a receive method of the same name in
 * PassesBuildingDataReceiver.
 */
package com.lanvilin.gps_guidance.data_mediators

import io.reactivex.Observable
import com.vividsolutions.jts.geom.LineString
import com.vividsolutions.jts.geom.Point

/**
 * Side of the DataHub bus that consumers subscribe to. DataHub implements it.
 */
interface PassesBuildingDataObservable {
    fun observeAnyPassesBuilt(): Observable<Boolean>
    fun observeArePassesBuilding(): Observable<Boolean>
    fun observeArePassesBuilt(): Observable<Boolean>
    fun observeGeometryStartPoint(): Observable<Point>
    fun observeIsEnoughDistanceToA(): Observable<Boolean>
    fun observeIsInnerPatternReset(): Observable<Boolean>
    fun observeIsPatternReset(): Observable<Boolean>
    fun observeSavedTrackToRestore(): Observable<LineString>
}
