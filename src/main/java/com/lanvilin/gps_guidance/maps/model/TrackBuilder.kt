/*
 * Turns a live stream of GPS fixes into a recorded track: each point goes into a line builder, the
 * track length grows, coverage polygons are built, the line is cut into TrackSegment rows saved to
 * the database, and long pauses become stop records. update feeds points to lineStringBuilder, and
 * this class registers itself with that builder as its PolygoneUpdateListener, whose
 * updateLastTrackPolygon callback turns the growing line into a coverage multipolygon and decides
 * when to call saveTrackSegment. Section-control states, pause events and the implement bearing
 * arrive through DataHub subscriptions made in init, and they share the fields sections,
 * difUpdatePoint and trackSegmentCoverage with the point path. Results go back out through DataHub
 * emitters. Once finish has run, update, setBuildCoverageEnabled and a second finish throw
 * IllegalStateException.
 */
package com.lanvilin.gps_guidance.maps.model

import android.content.Context
import android.util.Log
import com.lanvilin.gps_guidance.data_mediators.DataHub
import com.lanvilin.gps_guidance.data_mediators.SectionControlDataEmitter
import com.lanvilin.gps_guidance.data_mediators.SectionControlDataObservable
import com.lanvilin.gps_guidance.data_mediators.TrackGeometryDataEmitter
import com.lanvilin.gps_guidance.data_mediators.TrackGeometryDataObservable
import com.lanvilin.gps_guidance.maps.model.section_control.NavigationSectionControl
import com.lanvilin.gps_guidance.maps.model.section_control.SectionPolygonBuilder
import com.lanvilin.gps_guidance.maps.model.section_control.SectionState
import com.lanvilin.gps_guidance.maps.model.track_builder.TrackCoverageChange
import com.lanvilin.gps_guidance.maps.model.track_builder.TrackPointChange
import com.lanvilin.gps_guidance.nav.MovementRecognition
import com.lanvilin.gps_guidance.spatial.LatLngLineStringBuilder
import com.lanvilin.gps_guidance.utils.average_value.AverageCrossTrackError
import com.lanvilin.gps_guidance.utils.average_value.AverageNumber
import com.google.android.gms.maps.model.LatLng
import com.alvorix.lanvilin.db.entity.TrackCoverageEntity
import com.alvorix.lanvilin.db.entity.TrackEntity
import com.alvorix.lanvilin.db.entity.track.SegmentTypes
import com.alvorix.lanvilin.db.entity.track.TrackSegment
import com.alvorix.lanvilin.db.entity.track.TrackStopEntity
import com.alvorix.lanvilin.db.helper.DBHelper
import com.alvorix.lanvilin.db.helper.entities.OrganizationDBHelper
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.maps.Utils
import com.alvorix.lanvilin.spatial.LatLngSequence
import com.alvorix.lanvilin.spatial.SpatialUtils
import com.alvorix.lanvilin.spatial.buffer.ProjectionBufferBuilder
import com.alvorix.lanvilin.utils.CrashlyticsUtils
import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.LineString
import com.vividsolutions.jts.geom.MultiPolygon
import com.vividsolutions.jts.operation.buffer.BufferParameters
import io.reactivex.disposables.CompositeDisposable
import java.util.Calendar
import java.util.Date
import com.lanvilin.passbuilder.util.SpatialUtils as PassBuilderSpatialUtils

/**
 * Changes the TrackEntity it is given in place: length, area, trackCoverage and the saved segment
 * ids all build up on that object.
 */
class TrackBuilder(
    private val context: Context,
    private val track: TrackEntity
) : ITrackBuilder, PolygoneUpdateListener {

    /**
     * When false, updateLastTrackPolygon returns before building any polygon, and update raises
     * the significant-change flag on every DEFAULT_TRACK_SPLIT_POINTS-th point instead.
     */
    private var isDrawingCoverage = true
    /**
     * Decides whether lineStringBuilder gets a second point for the implement or coverage
     * position, and whether polygons are built from implementLineString rather than the main line.
     */
    private var isImplementDistanced = false
    private var finished = false

    // Площадь уже сохранённых сегментов трека
    private var finishedPolygonsArea: Double
    /**
     * Half of the coverage width, for example 12.0 gives 6.0. It is passed to the section and
     * triangulated builders, while the regular builder receives the full width.
     */
    private val trackHalfWidth: Double
    private val lineStringBuilder: LatLngLineStringBuilder
    /**
     * Read once at construction. update later reads numPoints from this reference with a non-null
     * assertion.
     */
    private val line: LineString?
    private val trackCoverage: TrackCoverageEntity
    /**
     * Coverage distance added up between polygon updates. It is set back to 0.0 only when segment
     * coverage is refreshed.
     */
    private var distanceSinceCoverageUpdate = 0.0
    /**
     * Wall-clock start of the current segment in milliseconds. It moves forward only after a
     * segment insert succeeds.
     */
    private var startSegmentTime = Calendar.getInstance().timeInMillis
    /**
     * The value -1 means no point has arrived yet, which turns off stop detection for the first
     * fix.
     */
    private var timePrevPoint: Long = -1
    /**
     * Created lazily on the first polygon after a reset and set back to null by
     * resetSegmentLineAndGeometry. While null, a saved segment carries no area or buffer.
     */
    private var trackSegmentCoverage: TrackCoverageEntity? = null
    private var endSegmentTime: Long = 0
    private val segmentType = SegmentTypes.NORMAL
    private var trackSegment: TrackSegment? = null
    private val averageCrossTrackError: AverageNumber<Double> = AverageCrossTrackError()
    private var isSteer: Boolean = false
    /**
     * Set by update when steering toggles with no sections, so the next polygon callback saves the
     * segment before building anything.
     */
    private var saveTrackSegmentAfterSteeringStateChanged: Boolean = false
    /**
     * NaN means no average has been captured for the pending segment. It is reset to NaN after
     * each successful insert.
     */
    private var lastAverageXte: Double = Double.NaN
    private var currentPassNumber: Int? = null
    private var prevPoint: LatLng? = null
    private var prevImplementPoint: LatLng? = null
    private var prevCoveragePoint: LatLng? = null
    /**
     * Holds the subscriptions for database inserts of segments and stops.
     */
    private val disposables = CompositeDisposable()
    /**
     * Holds the DataHub subscriptions made in init. finish clears only this set.
     */
    private val hubDisposables = CompositeDisposable()
    private var orgId = -1
    private val trackGeometryDataEmitter: TrackGeometryDataEmitter = DataHub
    private val sectionControlDataObserver: SectionControlDataObservable = DataHub
    private val sectionControlDataEmitter: SectionControlDataEmitter = DataHub
    private val trackGeometryDataObservable: TrackGeometryDataObservable = DataHub
    /**
     * Coordinate count of the polygon line at the last coverage update. It is compared with the
     * current count to get difUpdatePoint.
     */
    private var lastUpdatePoint: Int = 0
    /**
     * Number of points added since the last polygon update. detectLastUpdateCoordinate uses it to
     * pick the coordinate a new segment starts from.
     */
    private var difUpdatePoint: Int = 0
    private var implementBearing: Float? = null
    /**
     * Every precise point is appended here and the whole list is emitted again on each update. It
     * is never trimmed when segments are saved.
     */
    var trackPointsList = ArrayList<Coordinate>()
    /**
     * Size of the last emitted triangulated coordinate list, kept so an unchanged list is not
     * emitted again.
     */
    var triangulateCoordinatesSize = 0
    val triangulatedTrackBuilder = TriangulatedTrackBuilder()
    val sectionPolygonBuilder = SectionPolygonBuilder()
    var sections: List<NavigationSectionControl>? = null
    /**
     * Read once per builder, so a change to the preference takes effect only on the next
     * TrackBuilder.
     */
    val isTriangulatedMapCalculate = lanviLinSettings.getPref("gl_map_type_navigation", false)
    /**
     * The coverage polygon from the previous callback. If either corner of the implement's new
     * edge falls inside it, the segment is cut.
     */
    var prevProcessedMultiPolygon : MultiPolygon? = null
    val regularPolygonBuilder = RegularPolygonBuilder()

    init {
        // Starts from the stored area, so a resumed track adds new segment areas to its existing
        // total.
        finishedPolygonsArea = track.area
        trackHalfWidth = track.coverageWidth / 2
        lineStringBuilder = LatLngLineStringBuilder(track.track)
            .apply { setPolygonUpdateListener(this@TrackBuilder) }
        line = lineStringBuilder.lineString
        if (line != null) {
            var coordinate: Coordinate? = null
            // difUpdatePoint is still 0 at this point, so the index equals the full line's
            // coordinate count. A coordinate is picked only when the segment line has more
            // coordinates than that.
            val coordinateIndex = line.coordinates.size - difUpdatePoint
            val segmentLineString = lineStringBuilder.getSegmentLineString()
            if (segmentLineString != null && coordinateIndex >= 0 && coordinateIndex < segmentLineString.coordinates.size) {
                coordinate = segmentLineString.coordinates[coordinateIndex]
            }
            // The leftover segment is dropped and reseeded with the picked coordinate, used as
            // both the vehicle and implement point, so the next segment starts where the stored
            // track ended.
            lineStringBuilder.clearSegment()
            averageCrossTrackError.reset()
            if (coordinate != null) {
                lineStringBuilder.add(
                    LatLng(coordinate.y, coordinate.x),
                    LatLng(coordinate.y, coordinate.x),
                    isDrawingCoverage
                )
            }
        }
        trackCoverage = TrackCoverageEntity()
        orgId = OrganizationDBHelper.getMainOrganizationID(context.contentResolver)
        hubDisposables.add(
            sectionControlDataObserver.observeSectionControlChange()
                .subscribe(
                    {
                        // Only reacts when a section was added or changed state. sections still
                        // holds the previous list while isSaveSegment runs, because the new list
                        // is stored only after the save decision.
                        if (isSectionsChange(it)) {
                            val isSectionSizeOnChange = sectionPolygonBuilder.calculateCurrentMargetSection(it)
                            sectionPolygonBuilder.recalculatePolygoneBeforeChange()
                            triangulatedTrackBuilder.recalculatePolygonBeforeChange(it)
                            // Because && binds tighter than ||, this means either a non-empty list
                            // where isSaveSegment agrees, or a change in section size reported by
                            // the builder.
                            if (it.isNotEmpty() && isSaveSegment(it) || isSectionSizeOnChange) {
                                Log.d("SectionControl_SAVE", sections.toString())
                                saveTrackSegment()
                                sectionPolygonBuilder.clearSectionLines(it)
                            }
                            sections = it
                        }
                    },
                    { CrashlyticsUtils.logThrowable(it) }
                ))

        hubDisposables.add(
            trackGeometryDataObservable.observeTrackPause()
                .subscribe(
                    {
                        // On a pause the open segment is saved, then the section or regular
                        // polygon lines are cleared, so coverage does not bridge the gap.
                        if (it){
                            Log.d("saveTrackSegment", "observeTrackPause")
                            saveTrackSegment()
                            if (!sections.isNullOrEmpty()){
                                sectionPolygonBuilder.clearSectionLines(sections!!)
                            } else {
                                regularPolygonBuilder.clearSectionLines(false)
                            }

                        }
                    },
                    { CrashlyticsUtils.logThrowable(it)}
                )

        )

        hubDisposables.add(
            DataHub.observeTrackRecordingState().subscribe {
                // The implement bearing is used only when the track has a non-zero distance to the
                // implement and the value is non-null. In every other case the vehicle bearing is
                // used.
                implementBearing = it?.implementBearing.takeIf { track.distanceToImplement != 0.0 } ?: it?.bearing
            }
        )

    }

    override fun setImplementDistanced(isImplementDistanced: Boolean?) {
        // A null argument throws NullPointerException here.
        this.isImplementDistanced = isImplementDistanced!!
    }

    /**
     * Returns true when there is no previous list, when a new section number is missing from the
     * previous list, or when any section's state differs. A section found only in the previous
     * list does not count as a change.
     */
    private fun isSectionsChange(newSections: List<NavigationSectionControl>): Boolean {
        val prevSections = sections ?: return true
        for (newSection in newSections) {
            val change = prevSections.find { it.number == newSection.number } ?: return true
            if (change.state != newSection.state) {
                return true
            }
        }
        return false
    }

    /**
     * Decides whether a section state change should close the current segment by comparing the new
     * list with the stored sections. Any exception, such as first on an empty list or
     * onSection.last when no section kept the ON state, makes it return true, so the segment is
     * saved.
     */
    private fun isSaveSegment(newSectionState: List<NavigationSectionControl>): Boolean {
        try {

            val changedSection = ArrayList<NavigationSectionControl>()
            val onSection = ArrayList<NavigationSectionControl>()
            val offSection = ArrayList<NavigationSectionControl>()
            val firstSection = newSectionState.first()
            val lastSection = newSectionState.last()
            var maxOffManually: NavigationSectionControl? = null
            var prevMaxState: NavigationSectionControl? = null

            // Previous sections in either OFF state. It is null when no list has been stored yet.
            val prevOffManually = sections?.filter { it.state != SectionState.ON }
            sections?.also { prevSections ->

                Log.i("isSaveSegment", prevSections.size.toString())
                val offManually = prevSections.filter { it.state == SectionState.OFF_MANUALLY }
                if (offManually.isNotEmpty()){
                    maxOffManually = offManually.last()
                }
                prevMaxState = prevSections.last()
                Log.i("isSaveSegment", "OFF _ " + prevSections.size)
                newSectionState.forEach { newStateSection ->
                    val newState = prevSections.find { it.number == newStateSection.number }?.state
                    Log.i("isSaveSegment", newState.toString())
                    if (newStateSection.state == SectionState.ON) {
                        onSection.add(newStateSection)
                    } else {
                        offSection.add(newStateSection)
                    }

                    if (newState != newStateSection.state) {
                        changedSection.add(newStateSection)
                    }
                }
            }

            // Every section in the new list being off always closes the segment.
            if (offSection.size == newSectionState.size) {
                Log.v("isSaveSegment", "ALL SECTION OFF")
                return true
            }


            if (prevOffManually != null) {
                Log.d("isSaveSegment_!@#",
                    "${prevOffManually.size} = ${newSectionState.size} || ${onSection.isNotEmpty()}")
                Log.v("isSaveSegment_!@#", sections.toString())
                // Closes the segment when every previous section was off and at least one is now
                // on, so the first coverage after a full stop starts a fresh segment.
                if (prevOffManually.size == newSectionState.size && onSection.isNotEmpty()) {
                    Log.d("isSaveSegment", "1 Section ON")
                    return true
                }

            }

            // Once the changed sections are removed, the minimum and maximum numbers describe only
            // sections that kept their state. An empty group gives 0.
            onSection.removeAll(changedSection)
            offSection.removeAll(changedSection)
            val maxOffSectionNumber = if (offSection.isNotEmpty()) offSection.maxOf { it.number } else 0
            val maxOnSectionNumber = if (onSection.isNotEmpty()) onSection.maxOf { it.number } else 0
            val minOffSectionNumber = if (offSection.isNotEmpty()) offSection.minOf { it.number } else 0
            val minOnSectionNumber = if (onSection.isNotEmpty()) onSection.minOf { it.number } else 0


            Log.i(
                "isSaveSegment",
                "OFF = $maxOffSectionNumber; $minOffSectionNumber --> ON = $maxOnSectionNumber; $minOnSectionNumber"
            )


            // Example: sections 1 to 5 all ON and section 3 turns off. Then changedSection is [3],
            // offSection ends up empty, and onSection spans 1..5. Section 3 is neither first nor
            // last and lies within 1..5, so the method returns true because a gap opened inside
            // the working width.
            changedSection.forEach { section ->
                if (section.number == lastSection.number && maxOffSectionNumber == lastSection.number - 1) {
                    if (section.state == SectionState.OFF_AUTOMATIC || section.state == SectionState.OFF_MANUALLY) {
                        Log.i("isSaveSegment", "1 OFF_LAST= $minOffSectionNumber")
                        return true
                    }
                }
                if (section.number != lastSection.number && section.number != firstSection.number) {
                    if (section.number in minOnSectionNumber..maxOnSectionNumber) {
                        return true
                    }
                }
                maxOffManually?.also {

                    val lastOnSectionState = onSection.last().state
                    if (it.number == maxOffSectionNumber && lastOnSectionState == SectionState.ON) {
                        if (prevMaxState?.state != lastOnSectionState) {
                            return true
                        }
                    }
                }

                // The result depends on the order of changedSection, because a changed section at
                // either edge of the unchanged off block ends the check with false before later
                // sections are looked at.
                if (section.number == maxOffSectionNumber || section.number == minOffSectionNumber) {
                    return false
                }
            }


            Log.v("isSaveSegment_OFF_END", "FALSE")
            return false
        } catch (ex: Throwable) {
            Log.e("isSaveSegment", ex.toString())
            return true
        }

    }

    override fun update(
        point: LatLng,
        implementPoint: LatLng?,
        coveragePoint: LatLng?,
        moveType: MovementRecognition.MoveType,
        turnType: MovementRecognition.TurnType,
        recognitionPoint: LatLng?,
        isSteer: Boolean,
        crossTrackError: Double,
        currentPassNumber: Int?
    ) {
        checkNotFinished()
        var isTrackSignificantlyChanged = false
        // If more than STOP_MIN_TIME has passed since the last fix, for example 45000 ms, a stop
        // lasting from the previous fix until now is saved at prevPoint before the new point is
        // handled.
        if (timePrevPoint != -1L && Calendar.getInstance().timeInMillis - timePrevPoint > STOP_MIN_TIME) {
            saveStopPoint()
        }
        averageCrossTrackError.addNumber(crossTrackError)
        this.currentPassNumber = currentPassNumber
        // Steering toggles are tracked only without sections. The current error is already in the
        // average, so the snapshot includes it before the reset.
        if (this.isSteer != isSteer && sections.isNullOrEmpty()) {
            saveTrackSegmentAfterSteeringStateChanged = true
            lastAverageXte = averageCrossTrackError.averageNumber.toDouble()
            averageCrossTrackError.reset()
            this.isSteer = isSteer
        }
        // lineStringBuilder.add returns the point used as the precise position. A coverage point
        // takes priority over an implement point, and without either the vehicle point is used
        // twice.
        val precisePoint: LatLng = if (this.isImplementDistanced) {
            when {
                coveragePoint != null -> lineStringBuilder.add(point, coveragePoint, isDrawingCoverage)
                implementPoint != null -> lineStringBuilder.add(point, implementPoint, isDrawingCoverage)
                else -> lineStringBuilder.add(point, point, isDrawingCoverage)
            }
        } else {
            lineStringBuilder.add(point, null, isDrawingCoverage)
        }
        updateDistances(precisePoint, implementPoint, coveragePoint)
        if (!isDrawingCoverage) {
            // An Int modulo a Double is compared with 0.0, so this is true on point counts 100,
            // 200 and so on, but only while coverage drawing is off.
            if (line!!.numPoints % DEFAULT_TRACK_SPLIT_POINTS == 0.0) {
                isTrackSignificantlyChanged = true
            }
        }
        // The previous points are stored only after updateDistances, because it measures from the
        // old values.
        prevPoint = precisePoint
        prevImplementPoint = implementPoint
        prevCoveragePoint = coveragePoint
        timePrevPoint = Calendar.getInstance().timeInMillis
        notifyListener(precisePoint, implementPoint, isTrackSignificantlyChanged, moveType)
    }

    private fun notifyListener(
        precisePoint: LatLng,
        implementPrecisePoint: LatLng?,
        isTrackSignificantlyChanged: Boolean,
        moveType: MovementRecognition.MoveType
    ) {
        trackGeometryDataEmitter.emitTrackPointAdded(
            TrackPointChange(precisePoint, implementPrecisePoint, track.length, moveType)
        )
        trackPointsList.add(SpatialUtils.toCoordinate(precisePoint))
        trackGeometryDataEmitter.emitTrackPointsList(trackPointsList)
        if (isTrackSignificantlyChanged) {
            trackGeometryDataEmitter.emitTrackSignificantlyChanged(true)
        }
    }

    private fun updateDistances(
        precisePoint: LatLng,
        implementPoint: LatLng?,
        coveragePoint: LatLng?,
    ) {
        // The first fix only sets the previous points, and every distance starts from the second
        // fix.
        if (prevPoint == null) return
        val distance = Utils.distanceBetween(prevPoint, precisePoint)
        // If an implement point is missing, the vehicle distance is used. If a coverage point is
        // missing, the implement distance is used. Only the vehicle distance goes into
        // track.length.
        val implementDistance = if (prevImplementPoint != null && implementPoint != null) {
            Utils.distanceBetween(prevImplementPoint, implementPoint)
        } else {
            distance
        }
        val coverageDistance = if (prevCoveragePoint != null && coveragePoint != null) {
            Utils.distanceBetween(prevCoveragePoint, coveragePoint)
        } else {
            implementDistance
        }

        Log.d("updateDistances", distance.toString())
        track.length = track.length + distance
        distanceSinceCoverageUpdate = distanceSinceCoverageUpdate + coverageDistance
    }

    override fun updateLastTrackPolygon(
        lineString: LineString,
        implementLineString: LineString?,
        saveTrackSegmentAfterCoverageChange: Boolean
    ) {
        // Рассчет коордиданат секций всегда должен быть выполнен независимо от того будет ли обновление полигонов или сохранение сегмента
        val sectionCoordinates = sections?.let { sections ->
            if (!sections.isNullOrEmpty()) return@let sectionPolygonBuilder.calculateSectionLines(
                implementLineString!!,
                trackHalfWidth, implementBearing?.toDouble(),
                sections
            ).also {
                sectionControlDataEmitter.emitSectionLineCoordinates(it.calculateSectionLines)
            }
            else return@let null
        }


        // A pending coverage-change or steering save takes priority. No polygon is built on this
        // call, and the steering flag is cleared only after the save has read it.
        if (saveTrackSegmentAfterCoverageChange || saveTrackSegmentAfterSteeringStateChanged) {
            saveTrackSegment()
            saveTrackSegmentAfterSteeringStateChanged = false
            return
        }
        if (!isDrawingCoverage) {
            return
        }


        val ls = if (isImplementDistanced) implementLineString else lineString
        if (ls!!.coordinateSequence.size() == 0) {
            return
        }

        // This branch only emits drawing data for the map. The area and stored geometry still come
        // from the multipolygon built below.
        if (isTriangulatedMapCalculate){
            if (sections.isNullOrEmpty()){
                var triangulateCoordinates: ArrayList<Coordinate> = ArrayList()
                if (isDrawingCoverage){
                    triangulateCoordinates = triangulatedTrackBuilder.calculateTriangulatedPolygon(
                        lineString = ls,
                        distance = trackHalfWidth,
                        implementBearing = implementBearing?.toDouble()
                    )
                }
                if (triangulateCoordinatesSize != triangulateCoordinates.size) {
                    trackGeometryDataEmitter.emitTrackCoveragePointList(triangulateCoordinates)
                }
                // An empty section-state map is emitted whenever no sections are active.
                sectionControlDataEmitter.emitSectionControlState(HashMap())
                triangulateCoordinatesSize = triangulateCoordinates.size
            } else if (!sections.isNullOrEmpty() &&
                lineStringBuilder.getSegmentLineString() != null){
                val segmentLineString = lineStringBuilder.getSegmentLineString()
                segmentLineString?.also {
                    val sectionPol = triangulatedTrackBuilder.calculateSectionTriangulatedPolygon(
                        originalSections = sections!!,
                        lineString = segmentLineString,
                        distance = trackHalfWidth,
                        implementBearing = implementBearing?.toDouble()
                    )
                    sectionControlDataEmitter.emitSectionControlState(sectionPol)
                }
            }

        }

        val multiPolygon = if (!sections.isNullOrEmpty() && sections?.size != 0){
            // Before a section polygon is built, the segment is cut when the implement's new left
            // or right corner lies inside the previous polygon. This happens, for example, when
            // driving back over ground already covered.
            if (prevProcessedMultiPolygon != null && sectionCoordinates != null &&
                isPolygonContainsCornerPoint(sectionCoordinates.leftCornerCoordinate,
                                             sectionCoordinates.rightCornerCoordinate)) {
                saveTrackSegment()
            }
            if (lineStringBuilder.getSegmentLineString() != null){
                sectionPolygonBuilder.getMultyPolygonesV2(sections!!)
            } else null
        } else {
            // The regular builder receives the full coverage width. It returns the two corner
            // coordinates used for the overlap test.
            val cornerPoints =
                        regularPolygonBuilder.calculatePolygonLines(mainLine = ls,
                                                                    distance = track.coverageWidth,
                                                                    implementBearing = implementBearing?.toDouble()
                    )

            if ((prevProcessedMultiPolygon != null) &&
                (isPolygonContainsCornerPoint(cornerPoints.first, cornerPoints.second))) {
                saveTrackSegment()
            }

            regularPolygonBuilder.getMultiPolygonsV2()
        }

        Log.i("MP_BUILD", multiPolygon.toString())
        // Stored even when null. isPolygonContainsCornerPoint is only reached when this is
        // non-null.
        prevProcessedMultiPolygon = multiPolygon
        if (multiPolygon != null) {

            // The area is taken from the projected geometry, while the unprojected multipolygon is
            // what gets stored and emitted.
            val trackCoveragePolygon = ProjectionBufferBuilder().forward(multiPolygon).projectedGeometry!!
            val coverageArea = trackCoveragePolygon.area
            trackCoverage.geometry =
                multiPolygon
            trackCoverage.length = trackCoverage.length + distanceSinceCoverageUpdate
            trackCoverage.area = coverageArea
            // Example: lastUpdatePoint 40 and 43 coordinates now gives 3. After a segment reset
            // shrank the line to 2 coordinates, the result is -41, which is stored as 1.
            val pointsSinceLastUpdate = (ls.coordinateSequence.size() - lastUpdatePoint)
            difUpdatePoint = if (pointsSinceLastUpdate < 0) 1 else pointsSinceLastUpdate
            // With sections, a segment line of at least SEGMENT_POINT_SIZE coordinates is saved
            // and cleared right away. This path skips updating lastUpdatePoint and the segment
            // coverage.
            if (!sections.isNullOrEmpty() && lineStringBuilder.getSegmentLineString() != null && lineStringBuilder.getSegmentLineString()!!.coordinates.size >= SEGMENT_POINT_SIZE) {
                saveTrackSegment()
                sectionPolygonBuilder.clearSectionLines(sections!!)
            } else {
                // In the implement-distanced case one fewer point is counted.
                lastUpdatePoint = if (isImplementDistanced)
                    ls.coordinateSequence.size() - 1
                else ls.coordinateSequence.size()

                if (trackSegmentCoverage == null) {
                    trackSegmentCoverage = TrackCoverageEntity()
                }
                trackSegmentCoverage?.also {
                    it.geometry = multiPolygon
                    it.length = it.length + distanceSinceCoverageUpdate
                    it.area = coverageArea
                    distanceSinceCoverageUpdate = 0.0
                    // The track total is the area of already saved segments plus the current
                    // segment's area.
                    track.area = finishedPolygonsArea + trackCoverage.area
                    trackGeometryDataEmitter.emitTrackCoverageChange(
                        TrackCoverageChange(
                            index = 0,
                            length = trackCoverage.length,
                            area = trackCoverage.area,
                            polygon = multiPolygon,
                            totalArea = track.area
                        )
                    )
                }
            }
        }
    }

    private fun isPolygonContainsCornerPoint(leftCoordinate: Coordinate, rightCoordinate: Coordinate): Boolean {
        val leftPoint = PassBuilderSpatialUtils.toPoint(LatLng(leftCoordinate.y, leftCoordinate.x))
        val rightPoint = PassBuilderSpatialUtils.toPoint(LatLng(rightCoordinate.y, rightCoordinate.x))

        // True when either corner point lies inside the previous multipolygon.
        return !(!prevProcessedMultiPolygon!!.contains(leftPoint) && !prevProcessedMultiPolygon!!.contains(rightPoint))

    }

    @Deprecated("Use new")
    private fun getCoveredGeom(ls: LineString): MultiPolygon {
        val projector = SpatialUtils.getEqualDistanceProjector((ls.coordinateSequence as LatLngSequence).get(0))
        val geomBuilder = ProjectionBufferBuilder(projector!!)
        val geom = geomBuilder.forward(ls, true).buffer(trackHalfWidth, DEFAULT_BUFFER_PARAMETERS)
            .inverseBuffer().inverseBuffer
        val trackPolygonGeom = geom?.let { ProjectionBufferBuilder.filterPolygon(it) }
        val polygon = SpatialUtils.getWGS84LatLngGeometryFactory().createMultiPolygon(arrayOf(trackPolygonGeom))


        return polygon
    }

    override fun setBuildCoverageEnabled(enabled: Boolean) {
        checkNotFinished()
        isDrawingCoverage = enabled
    }

    public override fun finish() {
        Log.d("saveTrackSegment","Finish")
        checkNotFinished()
        finished = true
        // Only the DataHub subscriptions are cleared. Database inserts already started keep their
        // subscriptions in disposables.
        hubDisposables.clear()
        trackGeometryDataEmitter.emitTrackFinished(finished)
    }

    override fun pause() {
        // Asks the line builder to refresh its last polygon, which may lead to an
        // updateLastTrackPolygon callback.
        lineStringBuilder.updateLastPolygon()
    }

    private fun checkNotFinished() {
        check(!finished) { TrackBuilder::class.java.simpleName + " has already finished building the Track" }
    }

    private fun saveTrackSegment() {
        val segmentLineString = lineStringBuilder.getSegmentLineString()

        // Does nothing when the segment line has fewer than MIN_COORDINATE_SIZE coordinates.
        if (segmentLineString == null || segmentLineString.coordinates.size < MIN_COORDINATE_SIZE) {
                return;
        }
        // When the segment coverage has fewer than MIN_COORDINATE_SIZE polygon coordinates, the
        // segment is dropped without saving, and the line restarts from the carried-over
        // coordinate.
        if ((trackSegmentCoverage != null) && (trackSegmentCoverage?.geometry!!.coordinates.size < MIN_COORDINATE_SIZE)) {
                val coordinate = detectLastUpdateCoordinate(segmentLineString)
                resetSegmentLineAndGeometry(coordinate)
                return
        }

        val coordinate = detectLastUpdateCoordinate(segmentLineString)
        // The first carry-over coordinate is recorded on the section builder only when it has none
        // yet.
        if (!sections.isNullOrEmpty() && sectionPolygonBuilder.lastSegmentCoordinate == null){
            sectionPolygonBuilder.lastSegmentCoordinate = coordinate
        }

        endSegmentTime = Calendar.getInstance().timeInMillis
        trackSegment = TrackSegment().apply {
            status = 0
            orgId = this@TrackBuilder.orgId
            trackId = this@TrackBuilder.track.foId
            startTime = Date(startSegmentTime)
            endTime = Date(endSegmentTime)
            track = segmentLineString
            segmentType = this@TrackBuilder.segmentType.name
            path = segmentLineString.length
            trackSegmentCoverage?.also {
                area = it.area
                // The finished area grows when the segment is built, before the database insert
                // confirms it.
                finishedPolygonsArea = finishedPolygonsArea + it.area
                buffer = it.geometry
                calculateLocalBBOX()
            }
        }

        Log.d("saveTrackSegment",trackSegmentCoverage.toString())

        // A steering-triggered save already captured the average in update, so it is captured here
        // only for other triggers.
        if (!saveTrackSegmentAfterSteeringStateChanged) {
            lastAverageXte = averageCrossTrackError.averageNumber.toDouble()
            averageCrossTrackError.reset()
        }
        if (!lastAverageXte.isNaN()) {
            trackSegment?.averageCrossTrackError = lastAverageXte
        }
        // Example: steering just turned on, so the flag is true and isSteer is true, which gives
        // false, matching how the closing segment was driven. Without a pending steering save the
        // flag is false and the current isSteer is stored.
        trackSegment?.segmentIsSteering = (saveTrackSegmentAfterSteeringStateChanged != this.isSteer)
        trackSegment?.passNumber = this.currentPassNumber
        // The line is reset before the asynchronous insert, but startSegmentTime moves forward
        // only inside the success callback.
        resetSegmentLineAndGeometry(coordinate)

        trackSegment?.run {
            duration = endSegmentTime - startSegmentTime
            // Duration is in milliseconds, so multiplying by 1000 gives length units per second.
            // For example, 50 over 10000 ms gives 5.0.
            avgSpeed = calculateAverageSpeed(segmentLineString.length, duration)
        }

        // The insert runs asynchronously. On success the id is linked to the track and the segment
        // start time, error average and pass number are reset. Errors are only logged.
        DBHelper.TRACK_SEGMENT_DB_HELPER.saveTrackSegment(context.contentResolver, trackSegment!!)
            .subscribe(
                { insertedId ->
                    track.addSegmentId(insertedId.toInt())
                    startSegmentTime = Calendar.getInstance().timeInMillis
                    averageCrossTrackError.reset()
                    lastAverageXte = Double.NaN
                    currentPassNumber = null
                    trackGeometryDataEmitter.emitTrackSegmentAdd(insertedId.toInt())
                },
                { CrashlyticsUtils.logThrowable(it) }
            ).also { disposables.add(it) }
    }

    private fun calculateAverageSpeed(length: Double, duration: Long): Double {
        return length / duration * 1000
    }

    private fun detectLastUpdateCoordinate(segmentLineString: LineString): Coordinate? {
        // Returns null when no point has been added since the last update, and the next segment
        // then starts empty.
        if (difUpdatePoint == 0) return null
        var coordinate: Coordinate? = null
        val coordinateSize = segmentLineString.coordinates.size
        val coordinateIndex = coordinateSize - difUpdatePoint
        // Example: 10 coordinates with difUpdatePoint 3 gives index 7. Because there are more than
        // 3 coordinates and the difference is at least 2, coordinates[6] is used. With a
        // difference of 1 the last coordinate, index 9, is taken. Index 0 is never chosen.
        if (coordinateIndex > 0 && coordinateIndex < segmentLineString.coordinates.size) {

            coordinate = if (coordinateSize > 3 && difUpdatePoint >= 2) {
                segmentLineString.coordinates[coordinateIndex - 1]
            } else {
                segmentLineString.coordinates[coordinateIndex]
            }
        }
        return coordinate
    }

    private fun resetSegmentLineAndGeometry(lastUpdateCoordinate: Coordinate?) {
        trackSegmentCoverage = null
        // The segment line is cleared first and then reseeded with the carried coordinate, so
        // consecutive saved segments share an endpoint.
        lineStringBuilder.clearSegment()
        trackCoverage.geometry = null
        averageCrossTrackError.reset()
        if (sections.isNullOrEmpty()) {
            Log.d("OPEN_GL", "CLEAR SINGLE")
            triangulatedTrackBuilder.clearTriangulatedCoordinate(isDrawingCoverage)
            regularPolygonBuilder.clearSectionLines(isDrawingCoverage)
        } else {
            Log.d("OPEN_GL", "CLEAR SECTION")
            triangulatedTrackBuilder.clearSectionCoordinates(isDrawingCoverage, sections!!, lastUpdateCoordinate)
            sectionPolygonBuilder.clearSectionLines(sections!!)
        }
        if (lastUpdateCoordinate != null) {
            lineStringBuilder.add(
                LatLng(lastUpdateCoordinate.y, lastUpdateCoordinate.x),
                LatLng(lastUpdateCoordinate.y, lastUpdateCoordinate.x),
                isDrawingCoverage
            )
        }
        // The track gets the coverage entity with its geometry cleared, while its running length
        // is kept.
        track.trackCoverage = trackCoverage
    }

    private fun saveStopPoint() {
        // A stop runs from the time of the previous fix until now and is placed at prevPoint. The
        // insert is asynchronous and errors are only logged.
        TrackStopEntity().apply {
            val endTime = Calendar.getInstance().timeInMillis
            this.endTime = Date(endTime)
            startTime = Date(timePrevPoint)
            duration = endTime - timePrevPoint
            stopLocation = SpatialUtils.getDefaultGeometryFactory().createPoint(
                LatLngSequence(
                    listOf(
                        prevPoint
                    )
                )
            )
        }.also {
            DBHelper.TRACK_STOP_DB_HELPER.saveTrackStop(context.contentResolver, it)
                .subscribe(
                    { id ->
                        trackGeometryDataEmitter.emitTrackStopAdd(id.toInt())
                    },
                    { CrashlyticsUtils.logThrowable(it) }
                ).also {disposable -> disposables.add(disposable) }
        }
    }

    companion object {
        /**
         * Kept as a Double because update compares an Int modulo this value with 0.0.
         */
        private const val DEFAULT_TRACK_SPLIT_POINTS = 100.0
        /**
         * Used only by getCoveredGeom.
         */
        val DEFAULT_BUFFER_PARAMETERS = BufferParameters(8, 2, 3, 5.0)
        private const val SEGMENT_POINT_SIZE = 100
        /**
         * The stop threshold is 30 seconds, written in milliseconds to match timePrevPoint.
         */
        private const val STOP_MIN_TIME = 30 * 1000
        /**
         * A segment line and its coverage geometry each need at least this many coordinates for a
         * segment to be saved.
         */
        private const val MIN_COORDINATE_SIZE = 3

    }
}
