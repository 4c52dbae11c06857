/*
 * Declares the push methods for track geometry: coverage changes and point lists, added points,
 * segments and stops, the end of the track, significant changes, and section control lists.
 */
package com.lanvilin.gps_guidance.data_mediators

import com.lanvilin.gps_guidance.maps.model.section_control.NavigationSectionControl
import com.lanvilin.gps_guidance.maps.model.track_builder.TrackCoverageChange
import com.lanvilin.gps_guidance.maps.model.track_builder.TrackPointChange
import com.vividsolutions.jts.geom.Coordinate

/**
 * Side of the DataHub bus that producers push values into. DataHub implements it.
 */
interface TrackGeometryDataEmitter {
    /**
     * Its List<NavigationSectionControl> type matches
     * SectionControlDataObservable.observeSectionControlChange.
     */
    fun emitNavigationSectionControlEvent(navigationSectionControlEvent: List<NavigationSectionControl>)
    fun emitTrackCoverageChange(trackCoverageChange: TrackCoverageChange)
    /**
     * Neither this method nor emitTrackPointsList has a stream of the same name in
     * TrackGeometryDataObservable.
     */
    fun emitTrackCoveragePointList(trackCoveragePointList: ArrayList<Coordinate>)
    fun emitTrackFinished(trackFinished: Boolean)
    fun emitTrackPointAdded(trackPointAdded: TrackPointChange)
    fun emitTrackPointsList(trackPointsList: ArrayList<Coordinate>)
    fun emitTrackSegmentAdd(trackSegmentAdd: Int)
    fun emitTrackSignificantlyChanged(trackSignificantlyChanged: Boolean)
    fun emitTrackStopAdd(trackStopAdd: Int)
}
