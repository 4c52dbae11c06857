/*
 * Declares the section control streams: a matrix file string, per-section coordinate lists and
 * line end pairs keyed by Int, center points, and section control changes.
 */
package com.lanvilin.gps_guidance.data_mediators

import io.reactivex.Observable
import com.lanvilin.gps_guidance.maps.model.section_control.NavigationSectionControl
import com.vividsolutions.jts.geom.Coordinate

/**
 * Side of the DataHub bus that consumers subscribe to. DataHub implements it.
 */
interface SectionControlDataObservable {
    fun observeMatrixFile(): Observable<String>
    fun observeSectionControlState(): Observable<HashMap<Int, ArrayList<Coordinate>>>
    fun observeSectionLineCoordinates(): Observable<HashMap<Int, Pair<Coordinate, Coordinate>>>
    fun observeCenterPoints(): Observable<Coordinate>
    /**
     * Uses the same List<NavigationSectionControl> type that
     * TrackGeometryDataEmitter.emitNavigationSectionControlEvent takes.
     */
    fun observeSectionControlChange(): Observable<List<NavigationSectionControl>>
}
