/*
 * Accumulates, for each implement section, the left and right edge points swept along a driven
 * line, and turns the edges of sections that are ON into polygons. calculateSectionLines appends
 * one left and one right point per section on each call, laying the sections side by side across
 * the heading. getMultyPolygonesV2 closes each ON section's edges into a ring and stores a
 * snapshot of the section list in prevMargetSections. calculateCurrentMargetSection compares that
 * snapshot with a fresh section list. recalculatePolygoneBeforeChange moves edge history between
 * sections when the list grows or shrinks, and clearSectionLines empties the edges and either
 * clears or advances the polygon cache.
 */
package com.lanvilin.gps_guidance.maps.model.section_control

import android.util.Log
import com.lanvilin.passbuilder.extention.getLastCoordinateIndex
import com.lanvilin.passbuilder.util.GeometryLog
import com.lanvilin.passbuilder.util.GeometryUtils
import com.google.android.gms.maps.model.LatLng
import com.alvorix.lanvilin.BuildConfig
import com.alvorix.lanvilin.spatial.LatLngSequence
import com.alvorix.lanvilin.spatial.SpatialUtils
import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.CoordinateSequence
import com.vividsolutions.jts.geom.GeometryFactory
import com.vividsolutions.jts.geom.LineString
import com.vividsolutions.jts.geom.MultiPolygon
import com.vividsolutions.jts.geom.Polygon

class SectionPolygonBuilder : SectionBuilder() {
    private val geometryFactory: GeometryFactory = SpatialUtils.getWGS84LatLngGeometryFactory()
    /**
     * Finished polygon lists keyed by polygonIndex; each successful getMultyPolygonesV2 call
     * replaces the entry for the current index.
     */
    val segmentPolygons = HashMap<Int, List<Polygon>>()
    /**
     * Advanced by clearSectionLines with clearPolygonCash = false, so earlier polygons stay in
     * segmentPolygons under the old key; reset to 0 when the cache is cleared.
     */
    var polygonIndex = 0
    /**
     * Per section number, the left edge points in the order they were swept; paired with
     * rightCoordinatesSequence by the same key.
     */
    private var leftCoordinatesSequence = HashMap<Int, LatLngSequence>()
    private var rightCoordinatesSequence = HashMap<Int, LatLngSequence>()


    /**
     * Builds an empty LineString and casts its sequence, so this works only while the factory's
     * sequence factory yields LatLngSequence; otherwise the cast throws.
     */
    private fun getEmptyCoordinateSequence(): LatLngSequence {
        val line = geometryFactory.createLineString(null as CoordinateSequence?)
        return line.coordinateSequence as LatLngSequence
    }

    /**
     * Anchor override for the next calculateSectionLines call only; that call clears it before
     * returning.
     */
    var lastSegmentCoordinate: Coordinate? = null

    fun calculateSectionLines(
        mainLine: LineString,
        distance: Double,
        implementBearing: Double?,
        originalSections: List<NavigationSectionControl>
    ): SectionCoordinates {

        val sectionCoordinates = HashMap<Int, Pair<Coordinate, Coordinate>>()
        val lastCoordinateIndex = mainLine.getLastCoordinateIndex()
        val lastCoordinate =
            if (lastSegmentCoordinate == null) mainLine.coordinates[lastCoordinateIndex] else lastSegmentCoordinate!!
        // With no implementBearing the heading comes from the last two vertices, so mainLine then
        // needs at least two coordinates.
        val bearing = implementBearing ?: run {
            val coordinate = mainLine.coordinates[lastCoordinateIndex - 1]
            val coordinate1 = mainLine.coordinates[lastCoordinateIndex]
            GeometryUtils.calcBearing(coordinate, coordinate1)
        }

        // Outer left corner: distance to the left of the anchor, at heading minus 90 degrees.
        val leftCornerCoordinate = GeometryUtils.displaceCoordinatePrecisely(
            lastCoordinate,
            bearing - 90.0,
            distance
        )


        // With no sections, both returned corners stay at the left corner.
        var rightCornerCoordinate = leftCornerCoordinate
        var leftCornerPoint = leftCornerCoordinate

        // Sections are laid out from the left corner, each one shifted right by its width
        currMargetSection.forEachIndexed { index, section ->
            val leftCoordinateSequence = (leftCoordinatesSequence[section.number] ?: getEmptyCoordinateSequence())
            val rightCoordinateSequence = (rightCoordinatesSequence[section.number] ?: getEmptyCoordinateSequence())

            // LatLng takes latitude first, so y is latitude and x is longitude here.
            leftCoordinateSequence.add(LatLng(leftCornerPoint.y, leftCornerPoint.x))

            if (currMargetSection.size > index) {
                // Each section ends width to the right of where it starts, and the next section
                // starts there; e.g. distance 6 with two sections of width 3 puts section 1 from 6
                // m left to 3 m left, and section 2 from 3 m left to about the anchor.
                val rightPoint = GeometryUtils.displaceCoordinatePrecisely(
                    leftCornerPoint,
                    bearing + 90.0,
                    currMargetSection[index].width
                )
                rightCoordinateSequence.add(LatLng(rightPoint.y, rightPoint.x))

                sectionCoordinates[section.number] = Pair(leftCornerPoint, rightPoint)

                // Writing back is needed when the sequence was freshly created because the map had
                // no entry for this number.
                leftCoordinatesSequence[section.number] = leftCoordinateSequence
                rightCoordinatesSequence[section.number] = rightCoordinateSequence

                leftCornerPoint = rightPoint
                rightCornerCoordinate = rightPoint
            }
        }
        lastSegmentCoordinate = null
        return SectionCoordinates(sectionCoordinates, leftCornerCoordinate, rightCornerCoordinate)
    }


    fun getMultyPolygonesV2(originalSections: List<NavigationSectionControl>): MultiPolygon? {
        // One slot per ON section; a slot stays null when its section has no edges yet or too few
        // points, and filterNotNull drops it later.
        val coordinateArraySize = currMargetSection.count { section -> section.state == SectionState.ON }
        val pol = arrayOfNulls<Polygon>(coordinateArraySize)
        var activeSectionIndex = 0
        currMargetSection.forEach {
            if (it.state == SectionState.ON) {
                val left = leftCoordinatesSequence[it.number]
                val resultSeqPol = getEmptyCoordinateSequence()
                Log.i("SC_GEOM_LEFT", "${it.number} = ${left?.size} - isValid = $left")
                if (left != null && left.size > 0) {

                    val right = rightCoordinatesSequence[it.number]!!

                    // The ring walks the left edge from the newest point to the oldest, then the
                    // right edge from the oldest to the newest, and closes on the newest left
                    // point.
                    left.reversed().forEach { coor ->
                        resultSeqPol.add(coor);
                    }

                    right.forEach { coor ->
                        resultSeqPol.add(coor)
                    }
                    if (resultSeqPol.size > 0) {
                        resultSeqPol.add(left.reversed().first())
                    }

                    // A non-empty JTS LinearRing needs at least four points: after one update a
                    // section has 1 + 1 + 1 = 3 points and is skipped; after two updates it has 2
                    // + 2 + 1 = 5.
                    if (resultSeqPol.size == 0 || resultSeqPol.size >= 4) {
                        val linear = GeometryFactory().createLinearRing(resultSeqPol)
                        pol[activeSectionIndex] = Polygon(linear, null, geometryFactory)
                    }

                    // Incremented even when the ring was skipped, which leaves a null slot.
                    activeSectionIndex++
                }
            }
        }

        if (BuildConfig.DEBUG) {
            pol.forEachIndexed { i, pol ->
                Log.i("getMultyPolygonesV2", "$i = $pol")
            }
        }


        // Returns null when no ON section produced a polygon; in that case neither the cache nor
        // prevMargetSections changes.
        val multiPolygonSource = pol.filterNotNull().ifEmpty { null } ?: return null

        segmentPolygons[polygonIndex] = multiPolygonSource

        if (pol.isNotEmpty()) {
            GeometryLog.logGeometryAsGeoJson(GeometryLog.LogLevel.D, "SC_GEOM", "", pol[0])
        }

        return SpatialUtils.getWGS84LatLngGeometryFactory()
            .createMultiPolygon(multiPolygonSource.toTypedArray()).also {
                // Snapshot of the sections used for this multipolygon;
                // calculateCurrentMargetSection and recalculatePolygoneBeforeChange compare
                // against it.
                prevMargetSections = ArrayList(currMargetSection)

                Log.i("getMultyPolygonesV2", "$it ")
            }
    }

    fun clearSectionLines(originalSections: List<NavigationSectionControl>, clearPolygonCash: Boolean = true) {
        // false keeps the polygons cached so far and starts a new key for the next ones; true
        // drops them all.
        if (!clearPolygonCash) {
            polygonIndex++
        } else {
            polygonIndex = 0
            segmentPolygons.clear()
        }
        Log.d("SECTION_CHANGE_CLEAR", prevMargetSections.size.toString())
        // With an empty snapshot, recalculatePolygoneBeforeChange returns early and
        // calculateCurrentMargetSection returns false until the next polygon build.
        prevMargetSections = ArrayList()

        // Only numbers in originalSections get fresh sequences; other keys keep their points.
        originalSections.forEach {
            leftCoordinatesSequence[it.number] = getEmptyCoordinateSequence()
            rightCoordinatesSequence[it.number] = getEmptyCoordinateSequence()
        }
    }


    /**
     * Moves edge history between sections when the section list changes size, using the
     * prevMargetSections snapshot; equal sizes leave everything as it is.
     */
    fun recalculatePolygoneBeforeChange() {
        // Carried sequences, handed from a section that stops to a later section in iteration
        // order that starts.
        var prevLeftCoordinates: LatLngSequence? = getEmptyCoordinateSequence()
        var prevRightCoordinates: LatLngSequence? = getEmptyCoordinateSequence()
        Log.i("SectionControl_SAVE", prevMargetSections.size.toString())
        if (prevMargetSections.size == 0) return



        // More sections than before: a section that existed, changed state and is not ON moves its
        // edges into the carry and is emptied. A section now ON whose earlier state differs, or
        // that did not exist before, takes the current carry.
        if (currMargetSection.size > prevMargetSections.size) {
            currMargetSection.forEach { curr ->
                val section = prevMargetSections.firstOrNull { it.number == curr.number }
                Log.i("SectionControl_SAVE_CS", leftCoordinatesSequence[curr.number].toString())

                if ((section != null && section.state != curr.state) && curr.state != SectionState.ON) {
                    prevLeftCoordinates = leftCoordinatesSequence[curr.number]
                    prevRightCoordinates = rightCoordinatesSequence[curr.number]

                    leftCoordinatesSequence[curr.number] = getEmptyCoordinateSequence()
                    rightCoordinatesSequence[curr.number] = getEmptyCoordinateSequence()
                } else if (curr.state == SectionState.ON && section?.state != curr.state) {
                    leftCoordinatesSequence[curr.number] = prevLeftCoordinates!!
                    rightCoordinatesSequence[curr.number] = prevRightCoordinates!!
                }
            }
        } else if (currMargetSection.size < prevMargetSections.size) {
            // Fewer sections: previous sections are visited from last to first, so history flows
            // toward lower numbers, and section 1 is never emptied.
            prevMargetSections.reversed().forEach { curr ->
                val section = currMargetSection.firstOrNull { it.number == curr.number }

                // A vanished section passes its edges on only if it was ON.
                if (section == null) {

                    if (curr.state == SectionState.ON) {
                        prevLeftCoordinates = leftCoordinatesSequence[curr.number]
                        prevRightCoordinates = rightCoordinatesSequence[curr.number]

                        if (curr.number != 1) {
                            leftCoordinatesSequence[curr.number] = getEmptyCoordinateSequence()
                            rightCoordinatesSequence[curr.number] = getEmptyCoordinateSequence()
                        }
                    }
                    return@forEach
                } else {
                    if (section.state == SectionState.ON) {
                        // A remaining section that has just switched ON takes the carried edges,
                        // unless the carry is empty.
                        if (prevLeftCoordinates!!.isNotEmpty() && curr.state != section.state) {
                            leftCoordinatesSequence[curr.number] = (prevLeftCoordinates!!)
                            rightCoordinatesSequence[curr.number] = (prevRightCoordinates!!)
                            return@forEach
                        }
                    }
                    // Otherwise its own edges become the carry and it restarts empty.
                    prevLeftCoordinates = leftCoordinatesSequence[curr.number]
                    prevRightCoordinates = rightCoordinatesSequence[curr.number]

                    if (curr.number != 1) {
                        leftCoordinatesSequence[curr.number] = getEmptyCoordinateSequence()
                        rightCoordinatesSequence[curr.number] = getEmptyCoordinateSequence()
                    }
                }
            }
        }

    }


    /**
     * Refreshes currMargetSection and reports whether the count of ON sections differs from the
     * snapshot. With no snapshot it returns false. A change that keeps the count, e.g. one section
     * off and another on, also returns false.
     */
    fun calculateCurrentMargetSection(originalSections: List<NavigationSectionControl>): Boolean {
        currMargetSection = getMargetSections(originalSections)
        if (prevMargetSections.size == 0) return false

        val prevOffSection = prevMargetSections.filter { it.state == SectionState.ON }
        val currOffSection = currMargetSection
            .filter { it.state == SectionState.ON }
        return prevOffSection.size != currOffSection.size
    }
}
