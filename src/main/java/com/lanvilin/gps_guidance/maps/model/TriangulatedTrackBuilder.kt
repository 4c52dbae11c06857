/*
 * Builds triangle lists for drawing a swath that trails a moving position: each update offsets the
 * line's newest coordinate sideways, appends the edge points to left and right histories, and
 * re-emits each whole history as triangles of three coordinates. calculateTriangulatedPolygon
 * keeps one strip in leftPoints/rightPoints. The section methods keep one pair of histories per
 * section number, laid across the width by section widths. recalculatePolygonBeforeChange sets
 * currMargetSection before calculateSectionTriangulatedPolygon reads it, and that calculation
 * stores the prevMargetSections the next recalculation compares against.
 */
package com.lanvilin.gps_guidance.maps.model

import android.util.Log
import com.lanvilin.gps_guidance.maps.model.section_control.NavigationSectionControl
import com.lanvilin.gps_guidance.maps.model.section_control.SectionBuilder
import com.lanvilin.gps_guidance.maps.model.section_control.SectionState
import com.lanvilin.passbuilder.extention.getLastCoordinateIndex
import com.lanvilin.passbuilder.util.GeometryUtils
import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.LineString

class TriangulatedTrackBuilder : SectionBuilder() {

    /**
     * Output buffer, rebuilt on every calculation; it is reassigned, so callers holding an earlier
     * result keep the old list.
     */
    var triangulateCoordinates = arrayListOf<Coordinate>()
    /**
     * Edge histories of the single strip. Within this class both lists are appended, cleared and
     * restored together, so their sizes stay equal.
     */
    val leftPoints = arrayListOf<Coordinate>()
    val rightPoints = arrayListOf<Coordinate>()

    private var isDrawingCoverage = false

    /**
     * Per section number: the triangles from the last section calculation, and the edge histories
     * those triangles are built from.
     */
    private var triangulateSectionsCoordinates = HashMap<Int, ArrayList<Coordinate>>()
    private val leftPointsSections = HashMap<Int, ArrayList<Coordinate>>()
    private val rightPointsSections = HashMap<Int, ArrayList<Coordinate>>()

    /**
     * One-shot override for the point that the next section calculation offsets from; that
     * calculation resets it to null.
     */
    private var lastUpdateCoordinate: Coordinate? = null

    /**
     * false while a calculation is running, so that the coordinates
     * are not cleared in the middle of it
     */
    private var isClearAvailable = true
    /**
     * set when a clear was requested during a calculation;
     * the clear is then performed once the calculation has finished
     */
    private var isClearRequired = false

    /**
     * Clears at once when no calculation is running, otherwise only marks the clear as pending for
     * calculateTriangulatedPolygon's finally block.
     */
    fun clearTriangulatedCoordinate(isDrawingCoverage: Boolean) {
        this.isDrawingCoverage = isDrawingCoverage

        if (isClearAvailable) {
            isClearRequired = false
            triangulateCoordinates.clear()

            var tempLastLeftPointCoordinate: Coordinate? = null
            var tempLastRightPointCoordinate: Coordinate? = null
            //only for coverage track this action is valid
            if (isDrawingCoverage && leftPoints.isNotEmpty()) {
                // Keeps the second-newest pair so the next strip starts joined to the old one.
                // With three points, index 1 is kept. With one point, getOrNull(-1) gives null and
                // nothing is kept.
                tempLastLeftPointCoordinate = leftPoints.getOrNull(leftPoints.lastIndex - 1)
                tempLastRightPointCoordinate = rightPoints.getOrNull(rightPoints.lastIndex - 1)
            }
            leftPoints.clear()
            rightPoints.clear()
            if (tempLastLeftPointCoordinate != null && tempLastRightPointCoordinate != null) {
                leftPoints.add(tempLastLeftPointCoordinate)
                rightPoints.add(tempLastRightPointCoordinate)
            }
        } else {
            isClearRequired = true
        }
    }

    /**
     * Appends one left/right pair for the line's newest coordinate and returns triangles for the
     * whole stored strip. The bearing comes from implementBearing, or else from the last two
     * coordinates, which then must exist.
     */
    fun calculateTriangulatedPolygon(lineString: LineString, distance: Double, implementBearing: Double?): ArrayList<Coordinate> {
        isClearAvailable = false
        try {
            triangulateCoordinates = arrayListOf()
            val lastIndex = lineString.getLastCoordinateIndex()
            val lastCoordinate = lineString.coordinates[lastIndex]
            val bearing: Double = implementBearing
                ?: GeometryUtils.calcBearing(
                    lineString.coordinates[lastIndex - 1],
                    lastCoordinate
                )

            leftPoints.add(
                GeometryUtils.displaceCoordinatePrecisely(
                    coordinate = lastCoordinate,
                    bearing = bearing + 90,
                    distance = distance
                )
            )

            rightPoints.add(
                GeometryUtils.displaceCoordinatePrecisely(
                    coordinate = lastCoordinate,
                    bearing = bearing - 90,
                    distance = distance
                )
            )

            // Each step i adds the quad between pairs i and i+1 as two triangles: (L[i], L[i+1],
            // R[i]) and (L[i+1], R[i], R[i+1]). Only steps with i+2 < size qualify, so with 3
            // pairs only step 0 runs, giving 6 coordinates; the quad between the two newest pairs
            // is left out.
            rightPoints.forEachIndexed { index, coordinate ->
                if (leftPoints.size > index + 2) {
                    triangulateCoordinates.addAll(leftPoints.subList(index, index + 2))
                    triangulateCoordinates.add(rightPoints[index])
                }
                if (rightPoints.size > index + 2) {
                    triangulateCoordinates.add(leftPoints[index + 1])
                    triangulateCoordinates.addAll(rightPoints.subList(index, index + 2))
                }
            }
        } finally {
            // A clear deferred during the calculation runs here, before the return, and empties
            // the list in place.
            isClearAvailable = true
            if (isClearRequired) {
                clearTriangulatedCoordinate(isDrawingCoverage)
            }
        }

        return triangulateCoordinates
    }

    //********************************************SECTION PART****************************************/
    //********************************************SECTION PART****************************************/

    fun clearSectionCoordinates(isDrawingCoverage: Boolean, originalSections: List<NavigationSectionControl>, lastUpdateCoordinate: Coordinate?) {
        // Stores the point that the next section calculation uses in place of the line's last
        // coordinate.
        this.lastUpdateCoordinate = lastUpdateCoordinate

        // An empty previous list makes the next recalculation take its growing branch, where every
        // ON section without a match gets fresh empty lists.
        prevMargetSections = arrayListOf()

        for (section in originalSections) {
            leftPointsSections[section.number] = arrayListOf()
            rightPointsSections[section.number] = arrayListOf()
        }
    }

    /**
     * Builds the triangles of every merged section that is switched on;
     * sections that are off get an empty list and their points are reset
     */
    @Synchronized
    fun calculateSectionTriangulatedPolygon(originalSections: List<NavigationSectionControl>, lineString: LineString, distance: Double, implementBearing: Double?)
            : HashMap<Int, ArrayList<Coordinate>> {
        val lastIndex = lineString.getLastCoordinateIndex()

        // Returns an empty map when there is no stored point and the line has no coordinate at the
        // reported index.
        val lastCoordinate: Coordinate = lastUpdateCoordinate
            ?: lineString.coordinates.getOrNull(lastIndex)
            ?: return HashMap()

        val bearing: Double = implementBearing ?:
        GeometryUtils.calcBearing(
            lineString.coordinates[lastIndex - 1],
            lastCoordinate
        )

        // The corner starts distance away at bearing - 90 and then walks along bearing + 90 by
        // each section's width. Example: distance 6 and three 4 m sections span offsets -6..-2,
        // -2..2 and 2..6.
        var leftCornerPoint = GeometryUtils.displaceCoordinatePrecisely(
            coordinate = lastCoordinate,
            bearing = bearing - 90,
            distance = distance
        )

        // Read from the base class; recalculatePolygonBeforeChange must have set it for the
        // current section layout.
        val localSections = currMargetSection
        isClearAvailable = false
        try {
            triangulateCoordinates = arrayListOf()

            localSections.forEachIndexed { index, _ ->
                val number = localSections[index].number

                if (localSections[index].state == SectionState.ON) {
                    Log.d("SEC_WIDTH_$number", "$number = ${leftPointsSections[number]}")

                    val leftPoints = leftPointsSections[number] ?: arrayListOf()
                    val rightPoints = rightPointsSections[number] ?: arrayListOf()

                    // The section's left edge is the corner before advancing, and its right edge
                    // is the corner after, so neighbouring ON sections share a boundary point.
                    leftPoints.add(leftCornerPoint)

                    leftCornerPoint = GeometryUtils.displaceCoordinatePrecisely(
                        coordinate = leftCornerPoint,
                        bearing = bearing + 90,
                        distance = localSections[index].width
                    )

                    rightPoints.add(leftCornerPoint)

                    // Written back because a section missing from the maps got a new list above
                    // that the maps did not yet hold.
                    leftPointsSections[number] = leftPoints
                    rightPointsSections[number] = rightPoints
                    // Same triangle pairing as in calculateTriangulatedPolygon, applied to this
                    // section's own history.
                    leftPoints.forEachIndexed { pointIndex, _ ->
                        if (leftPoints.size > pointIndex + 2) {
                            triangulateCoordinates.addAll(leftPoints.subList(pointIndex, pointIndex + 2))
                            triangulateCoordinates.add(rightPoints[pointIndex])
                        }
                        if (rightPoints.size > pointIndex + 2) {
                            triangulateCoordinates.add(leftPoints[pointIndex + 1])
                            triangulateCoordinates.addAll(rightPoints.subList(pointIndex, pointIndex + 2))
                        }
                    }

                    // Copied because the shared buffer is cleared next for the following section.
                    triangulateSectionsCoordinates[number] = ArrayList(triangulateCoordinates)

                    triangulateCoordinates.clear()
                } else {
                    // An OFF section still advances the corner so the sections after it keep their
                    // offsets. Its history is emptied, so a later ON state starts a new strip
                    // instead of bridging the gap.
                    leftCornerPoint =
                        GeometryUtils.displaceCoordinatePrecisely(
                            coordinate = leftCornerPoint,
                            bearing = bearing + 90,
                            distance = localSections[index].width
                        )

                    triangulateSectionsCoordinates[number] = arrayListOf()
                    leftPointsSections[number]?.clear()
                    rightPointsSections[number]?.clear()
                }
            }
        } finally {
            isClearAvailable = true
        }

        lastUpdateCoordinate = null
        // Snapshot that the next recalculatePolygonBeforeChange compares against; the returned map
        // is the field itself and is reused by later calls.
        prevMargetSections = ArrayList(localSections)
        return triangulateSectionsCoordinates
    }

    //всякий раз когда изговоменяется секция, возможно все надо пересчитать
    fun recalculatePolygonBeforeChange(originalSections: List<NavigationSectionControl>) {
        currMargetSection = getMargetSections(originalSections)
        var tempLeftPoints: ArrayList<Coordinate>? = ArrayList()
        var tempRightPoints: ArrayList<Coordinate>? = ArrayList()

        // More sections than before: a section that switched away from ON hands its histories to
        // the next section, in list order, that became ON or has no previous match. Example:
        // previous [1 ON], current [1 OFF, 2 ON] moves section 1's points to 2. Without a
        // hand-off, the temp lists are empty, so that section starts fresh.
        if (currMargetSection.size > prevMargetSections.size) {
            for (currentSection in currMargetSection) {
                val prevSection = prevMargetSections.firstOrNull { it.number == currentSection.number }
                if (prevSection != null && prevSection.state != currentSection.state && currentSection.state != SectionState.ON) {
                    Log.d("TPC_OFF_1", currentSection.number.toString())
                    tempLeftPoints = leftPointsSections[currentSection.number]
                    tempRightPoints = rightPointsSections[currentSection.number]

                    leftPointsSections[currentSection.number] = arrayListOf()
                    rightPointsSections[currentSection.number] = arrayListOf()
                } else {
                    Log.d("TPC_OFF_2", currentSection.number.toString())
                    if (currentSection.state == SectionState.ON && prevSection?.state != currentSection.state) {
                        leftPointsSections[currentSection.number] = tempLeftPoints!!
                        rightPointsSections[currentSection.number] = tempRightPoints!!
                        tempLeftPoints = ArrayList()
                        tempRightPoints = ArrayList()
                    }
                }
            }
        } else if (currMargetSection.size < prevMargetSections.size) {
            // Fewer sections than before: walking from the last previous section back, histories
            // of vanished ON sections, and of unchanged ones, are carried to the next section that
            // is present, ON and changed state. Section number 1 keeps its own lists in place even
            // when they are also carried.
            for (prevSection in prevMargetSections.reversed()) {
                val currSection = currMargetSection.firstOrNull { it.number == prevSection.number }
                if (currSection == null) {
                    Log.d("TPC_ON_1", prevSection.number.toString())
                    if (prevSection.state == SectionState.ON) {
                        tempLeftPoints = leftPointsSections[prevSection.number]
                        tempRightPoints = rightPointsSections[prevSection.number]

                        if (prevSection.number != 1) {
                            leftPointsSections[prevSection.number] = arrayListOf()
                            rightPointsSections[prevSection.number] = arrayListOf()
                        }
                    }
                    continue
                }
                Log.d("TPC_ON_2", prevSection.number.toString())
                if (currSection.state == SectionState.ON && tempLeftPoints!!.isNotEmpty() &&
                    prevSection.state != currSection.state) {
                    leftPointsSections[prevSection.number] = tempLeftPoints

                    rightPointsSections[prevSection.number] = tempRightPoints!!
                } else {
                    tempLeftPoints = leftPointsSections[prevSection.number]
                    tempRightPoints = rightPointsSections[prevSection.number]

                    if (prevSection.number != 1) {
                        leftPointsSections[prevSection.number] = arrayListOf()
                        rightPointsSections[prevSection.number] = arrayListOf()
                    }
                }
            }
        }
    }
}
