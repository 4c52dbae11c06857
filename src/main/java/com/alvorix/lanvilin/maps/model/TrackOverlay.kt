/*
 * Draws a recorded track on a Google map as a segmented line and a filled coverage polygon, and
 * draws the implement at implementLatLng as a cross bar (one line, or one colored line per
 * section) plus a line straight ahead along the heading. add stores the map and builds both track
 * layers; until it runs gMap is null, so the polygon and implement drawing calls put nothing on
 * the map. The options objects are kept and changed in place, so visibility and coverage points
 * carry over when layers are rebuilt from them. remove takes every layer off the map, while
 * updateSectionState only recolors section lines that already exist.
 */
package com.alvorix.lanvilin.maps.model

import android.graphics.Color
import android.util.Log
import com.lanvilin.gps_guidance.maps.model.section_control.NavigationSectionControl
import com.lanvilin.gps_guidance.maps.model.section_control.SectionState
import com.lanvilin.passbuilder.util.GeometryUtils
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Polygon
import com.google.android.gms.maps.model.PolygonOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.alvorix.lanvilin.db.entity.TrackEntity
import com.alvorix.lanvilin.maps.Utils
import com.alvorix.lanvilin.spatial.LatLngSequence
import com.alvorix.lanvilin.spatial.SpatialUtils
import com.vividsolutions.jts.geom.Coordinate
import java.util.HashMap

class TrackOverlay(trackOverlayOptions: TrackOverlayOptions) : MapOverlay {

    val track: TrackEntity = trackOverlayOptions.track
    private val trackLineOptions: PolylineOptions = trackOverlayOptions.trackLineOptions
    private val trackCoverageOptions: PolygonOptions = trackOverlayOptions.trackCoverageOptions

    /**
     * Camera updates start switched off when the options say only the buffer is shown.
     */
    var isCameraUpdatesEnabled = !trackOverlayOptions.isBufferOnly

    /**
     * Built from the track geometry at construction, before any map exists; it is attached to the
     * map in add.
     */
    private val trackLine: SegmentedPolylineOverlay? =
        SegmentedPolylineOverlay(track.track, this.trackLineOptions)

    /**
     * Coverage polygon now on the map; notifyTrackCoverageChanged removes and replaces it on each
     * refresh.
     */
    private var polygon: Polygon? = null
    private var polygoneSegmentIndex = 0
    private var gMap: GoogleMap? = null

    /**
     * Single bar drawn when there are no sections; each addImplementLine call removes it and the
     * holder line before drawing new ones, so only one of each stays on the map.
     */
    private var implementGeometryLine: Polyline? = null
    private var implementGeometryHolderLine: Polyline? = null
    /**
     * Per-section bars; addImplementSectionLine clears the set before refilling it, and
     * updateSectionState recolors them in insertion order.
     */
    private val implementSectionsGeometryLine: MutableSet<Polyline?> = mutableSetOf()

    /**
     * While null, addImplementLine draws nothing and getCrossSegmentVectors builds its shape from
     * pos alone.
     */
    var implementLatLng: LatLng? = null

    private val IMPLEMENT_Z_INDEX = 13f

    private fun getLineColor(): String {
        return "#FFCF01"
    }


    private fun isTrackLineVisible(): Boolean {
        return trackLineOptions.isVisible
    }

    /**
     * Changing the options too means a track line rebuilt from them keeps the same visibility.
     */
    private fun setTrackLineVisible(visible: Boolean) {
        trackLineOptions.visible(visible)
        trackLine?.isVisible = visible
    }

    fun isTrackCoverageVisible(): Boolean {
        return trackCoverageOptions.isVisible
    }

    /**
     * The options are updated as well, because notifyTrackCoverageChanged rebuilds the polygon
     * from them.
     */
    fun setTrackCoverageVisible(visible: Boolean) {
        trackCoverageOptions.visible(visible)
        polygon?.isVisible = visible
    }


    fun notifyTrackChanged() {
        trackLine?.notifyChanged()
    }

    companion object {
        private const val RADAR_LINE_AZIMUTH = 45
        private const val RADAR_LINE_AZIMUTH_BACK = 180
        private const val RADAR_LINE_BACK = 3.135711885774796e-06
        private const val RADAR_LINE_LENGTH = 1.567855942887398e-05

        fun create(trackOverlayOptions: TrackOverlayOptions): TrackOverlay = TrackOverlay(trackOverlayOptions)
    }

    /**
     * Builds a closed JTS polygon that starts at pos, runs to one far point, then to a second, and
     * returns to pos. With implementLatLng set, the far points start from two back points offset
     * from it at bearing minus and plus 180, which both point straight back; otherwise both start
     * from one back point behind pos. Bearings are in degrees and turned into radians, and each
     * far point lies 45 degrees to either side of the heading.
     */
    fun getCrossSegmentVectors(
        bearing: Float,
        pos: LatLng,
    ): com.vividsolutions.jts.geom.Polygon {
        val builder = LatLngSequence()
        builder.add(pos)
        val latLng = implementLatLng
        if (latLng != null) {

            val lBackEnd = SpatialUtils.getLatLngDistanceBearing(
                latLng,
                Math.toRadians(bearing.toDouble() - RADAR_LINE_AZIMUTH_BACK),
                RADAR_LINE_BACK
            )
            val rBackEnd = SpatialUtils.getLatLngDistanceBearing(

                latLng,
                Math.toRadians(bearing.toDouble() + RADAR_LINE_AZIMUTH_BACK),
                RADAR_LINE_BACK
            )
            builder.add(
                SpatialUtils.getLatLngDistanceBearing(
                    rBackEnd,
                    Math.toRadians(bearing.toDouble() - RADAR_LINE_AZIMUTH),
                    RADAR_LINE_LENGTH
                )
            )
            builder.add(
                SpatialUtils.getLatLngDistanceBearing(
                    lBackEnd,
                    Math.toRadians(bearing.toDouble() + RADAR_LINE_AZIMUTH),
                    RADAR_LINE_LENGTH
                )
            )
        } else {
            val lBackEnd = SpatialUtils.getLatLngDistanceBearing(
                pos,
                Math.toRadians(bearing.toDouble() - RADAR_LINE_AZIMUTH_BACK),
                RADAR_LINE_BACK
            )
            builder.add(
                SpatialUtils.getLatLngDistanceBearing(
                    lBackEnd,
                    Math.toRadians(bearing.toDouble() - RADAR_LINE_AZIMUTH),
                    RADAR_LINE_LENGTH
                )
            )
            builder.add(
                SpatialUtils.getLatLngDistanceBearing(
                    lBackEnd,
                    Math.toRadians(bearing.toDouble() + RADAR_LINE_AZIMUTH),
                    RADAR_LINE_LENGTH
                )
            )
        }


        // Repeating the first point closes the ring, which JTS needs to create a polygon.
        builder.add(pos)
        return SpatialUtils.getWGS84LatLngGeometryFactory().createPolygon(builder)
    }

    /**
     * Meter values are divided by the earth radius to get radians of arc before being passed to
     * SpatialUtils.
     */
    fun addImplementLine(
        sections: List<NavigationSectionControl>,
        bearing: Float,
        width: Double,
        distance: Double,
        offset: Double,
    ) {

        val latLng = implementLatLng
        if (latLng != null) {
            implementGeometryLine?.remove()
            implementGeometryHolderLine?.remove()

            // Earth radius in meters, used to turn meters into angular distance
            val earthRadius = 6378137.0
            // Half the width goes on each side of the centre; for example width 12 gives 6 /
            // 6378137, about 9.4e-7 radians each way.
            val length = width.div(2) / earthRadius
            var offsetLatLng: LatLng? = null


            // A negative offset shifts the centre by its absolute value toward bearing minus 90, a
            // positive one toward bearing plus 90, and zero leaves the centre at implementLatLng;
            // for example offset -2 on bearing 0 moves 2 m toward 270 degrees.
            if (offset != 0.0) {
                offsetLatLng = if (offset < 0) {
                    SpatialUtils.getLatLngDistanceBearing(
                        latLng,
                        Math.toRadians(bearing - 90.0),
                        offset.times(-1) / earthRadius
                    )
                } else {
                    SpatialUtils.getLatLngDistanceBearing(
                        latLng,
                        Math.toRadians(bearing + 90.0),
                        offset / earthRadius
                    )
                }
            }

            // The end at bearing minus 90 comes first, and calculateSectionLines starts laying
            // sections from that end.
            val vehicleWidthLine = arrayOf(
                SpatialUtils.getLatLngDistanceBearing(
                    offsetLatLng ?: latLng,
                    Math.toRadians(bearing - 90.0),
                    length
                ),
                SpatialUtils.getLatLngDistanceBearing(
                    offsetLatLng ?: latLng,
                    Math.toRadians(bearing + 90.0),
                    length
                )
            )

            // With no sections one bar is drawn in the line color; otherwise the bar is split into
            // section lines.
            if (sections.isEmpty()){
                implementGeometryLine = gMap?.addPolyline(
                    PolylineOptions()
                        .add(*vehicleWidthLine)
                        .color(
                            Color.parseColor(
                                getLineColor()
                            )
                        )
                        .zIndex(IMPLEMENT_Z_INDEX)
                )
            } else {

                val sectionsLines =
                    calculateSectionLines(vehicleWidthLine, bearing.toDouble(),sections)
                addImplementSectionLine(sectionsLines, sections)

            }

            // Always drawn from implementLatLng itself, not from the shifted centre, reaching
            // distance meters ahead along bearing.
            val vehicleHolderLine = arrayOf(
                latLng,
                SpatialUtils.getLatLngDistanceBearing(
                    latLng,
                    Math.toRadians(bearing.toDouble()),
                    distance.div(earthRadius)
                )
            )

            implementGeometryHolderLine = gMap?.addPolyline(
                PolylineOptions()
                    .add(*vehicleHolderLine)
                    .color(
                        Color.parseColor(
                            getLineColor()
                        )
                    )
                    .zIndex(IMPLEMENT_Z_INDEX)
            )
        }
    }

    
    /**
     * Sections are laid side by side from the first end of the bar: each section's right corner is
     * its left corner moved by that section's width toward bearing plus 90, and it becomes the
     * next section's left corner. For example, on bearing 0 with widths 3 and 4, section one spans
     * 0 to 3 east of the start and section two spans 3 to 7. Results are keyed by section number,
     * so a repeated number keeps only its last pair.
     */
    private fun calculateSectionLines(
        vehicleWidthLine: Array<LatLng>,
        implementBearing: Double?,
        sections: List<NavigationSectionControl>,
    ): HashMap<Int, Pair<Coordinate, Coordinate>> {
        val sectionCoordinates = hashMapOf<Int, Pair<Coordinate, Coordinate>>() // Explicitly declare the type parameters
    
        // Attempt to get the first and last coordinates directly
        val lastLatLng = vehicleWidthLine.lastOrNull() ?: return hashMapOf<Int, Pair<Coordinate, Coordinate>>() // Explicitly specify types
        val firstLatLng = vehicleWidthLine.firstOrNull() ?: return hashMapOf<Int, Pair<Coordinate, Coordinate>>() // Explicitly specify types
    
        // Convert LatLng to Coordinate for calculations.
        val lastCoordinate = Utils.toCoordinate(lastLatLng)
        val firstCoordinate = Utils.toCoordinate(firstLatLng)
    
        // Calculate the bearing if not provided
        val bearing = implementBearing ?: GeometryUtils.calcBearing(firstCoordinate, lastCoordinate)
    
        var leftCornerPoint = firstCoordinate
        sections.forEachIndexed { index, section ->
            val bearingToRightCornerPoint = 90 + bearing
            val rightCornerPoint = GeometryUtils.displaceCoordinatePrecisely(
                leftCornerPoint,
                bearingToRightCornerPoint,
                sections[index].width
            )
    
            sectionCoordinates[section.number] = Pair(leftCornerPoint, rightCornerPoint)
            leftCornerPoint = rightCornerPoint
        }
    
        return sectionCoordinates
    }

    /**
     * Rebuilds the coverage polygon: clears the option points, removes the old polygon, copies
     * each JTS coordinate with y as latitude and x as longitude, and adds a new polygon only when
     * at least one point was copied.
     */
    fun notifyTrackCoverageChanged() {
        val coveragePolygon = track.trackCoverage
        val coordinates = coveragePolygon.getGeometry().getCoordinates()
        Log.d("polygoneSegmentIndex", polygoneSegmentIndex.toString())
        trackCoverageOptions.points.clear()
        polygon?.remove()
        for (i in coordinates.indices) {
            val dot = LatLng(
                coordinates[i].y,
                coordinates[i].x
            )
            this.trackCoverageOptions.add(dot)
        }
        
        if (trackCoverageOptions.points.size > 0){
             polygon = gMap?.addPolygon(trackCoverageOptions)
        // Records the last coordinate index; for example, a closed ring of 5 coordinates gives 4.
        polygoneSegmentIndex = coordinates.size.minus(1)
        }


    }

    /**
     * The map is stored first, because notifyTrackCoverageChanged and the implement methods draw
     * through gMap.
     */
    override fun add(gMap: GoogleMap) {
        this.gMap = gMap
        trackLine?.add(gMap)
        notifyTrackCoverageChanged()

        notifyTrackChanged()
    }

    override fun remove() {

        polygon?.remove()


        trackLine?.remove()
        // Marks coverage hidden in the options, so any polygon later rebuilt from them starts
        // hidden.
        trackCoverageOptions.visible(false)

        implementGeometryLine?.remove()
        implementGeometryHolderLine?.remove()
        implementSectionsGeometryLine.forEach {
            it?.remove()
        }
        implementSectionsGeometryLine.clear()
    }

    override fun setVisible(visible: Boolean) {
        setTrackLineVisible(visible)
        setTrackCoverageVisible(visible)
    }

    override fun isVisible(): Boolean {
        // Counts as visible when either the coverage or the track line is visible.
        return isTrackCoverageVisible() || isTrackLineVisible()
    }

    override fun getBounds(): LatLngBounds {
        // Bounds cover the track line only, not the coverage or the implement lines.
        return Utils.envelopeToBounds(track.track)
    }

    override fun onCameraIdle() {}

    /**
     * Colors come from the state list read at section number minus 1, with ON when there is no
     * entry; for example, section number 1 takes the first section's state.
     */
    fun addImplementSectionLine(sectionCoordinateWithIndex: HashMap<Int, Pair<Coordinate, Coordinate>>, sections: List<NavigationSectionControl>) {
        implementSectionsGeometryLine.forEach { it?.remove() }
        implementSectionsGeometryLine.clear()

        val sectionState = sections.map { it.state }
        sectionCoordinateWithIndex.forEach { (index, coordinate) ->
            val stateForWidth = sectionState.getOrNull(index - 1) ?: SectionState.ON
            val section = gMap?.addPolyline(
                PolylineOptions()
                    .add(Utils.toLatLng(coordinate.first), Utils.toLatLng(coordinate.second))
                    .color(
                        Color.parseColor(stateForWidth.color)
                    )
                    .zIndex(IMPLEMENT_Z_INDEX)
            )
            implementSectionsGeometryLine.add(section)
        }
    }

    /**
     * Recolors the existing section lines in place by matching their insertion order to the
     * sections' states by position, using ON past the end of the list; it adds no lines, so it
     * only has an effect after addImplementSectionLine has drawn them.
     */
    fun updateSectionState(sections: List<NavigationSectionControl>) {
        val sectionState = sections.map { it.state }
        implementSectionsGeometryLine.forEachIndexed { index, polyline ->
            val stateForWidth = sectionState.getOrNull(index) ?: SectionState.ON
            polyline?.color = Color.parseColor(stateForWidth.color)
        }
    }
}

/** Line color of a section on the map, as the GL map draws it: working green, off by hand red, off by the control grey. */
private val SectionState.color: String
    get() = when (this) {
        SectionState.ON -> "#4CAF50"
        // An undefined state is drawn in the same red as a manual switch-off.
        SectionState.OFF_MANUALLY, SectionState.UNDEFINE -> "#F44336"
        SectionState.OFF_AUTOMATIC -> "#9E9E9E"
    }
