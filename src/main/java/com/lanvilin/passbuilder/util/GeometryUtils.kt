/*
 * Provides geodetic helpers for JTS geometries where x is longitude and y is latitude. Most
 * distances and bearings come from GeodeticUtils.distanceAndBearing, called in (y, x) order, and
 * displaced points from GeodeticUtils.displacePoint; JTS is used for topology, planar projection
 * and area. Point-to-line work is layered: projectPointToSegment finds a perpendicular foot, the
 * findClosest* and find*Projection* methods choose the nearest segment, and the distance, side and
 * pass-end helpers build on them. The shared state is the set of GeometryFactory instances and
 * precision models declared first, and displaceCoordinatePrecisely rounds every displaced point to
 * the 1e8 grid. The remaining groups clip or join multi-lines against a mask, repair outlines
 * (spikes, reversed corners, holes, points that are too close), and walk CycledArray perimeters.
 */
package com.lanvilin.passbuilder.util

import android.util.Log
import com.lanvilin.passbuilder.common.Constants
import com.lanvilin.passbuilder.common.SegmentCoordinates
import com.lanvilin.passbuilder.coordinate_sequence.DefCoordinateSequenceFactory
import com.lanvilin.passbuilder.coordinate_sequence.LatLngPrecisionModel
import com.lanvilin.passbuilder.coordinate_sequence.LatLngSequence
import com.lanvilin.passbuilder.coordinate_sequence.LatLngSequenceFactory
import com.lanvilin.passbuilder.extention.firstCoordinate
import com.lanvilin.passbuilder.extention.geodeticLength
import com.lanvilin.passbuilder.extention.lastCoordinate
import com.lanvilin.passbuilder.headland.Direction
import com.lanvilin.passbuilder.pass_builder.builder.PassBuilder
import com.google.android.gms.maps.model.LatLng
import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.CoordinateSequence
import com.vividsolutions.jts.geom.Geometry
import com.vividsolutions.jts.geom.GeometryCollection
import com.vividsolutions.jts.geom.GeometryFactory
import com.vividsolutions.jts.geom.LineSegment
import com.vividsolutions.jts.geom.LineString
import com.vividsolutions.jts.geom.LinearRing
import com.vividsolutions.jts.geom.MultiLineString
import com.vividsolutions.jts.geom.MultiPoint
import com.vividsolutions.jts.geom.MultiPolygon
import com.vividsolutions.jts.geom.Point
import com.vividsolutions.jts.geom.Polygon
import com.vividsolutions.jts.geom.PrecisionModel
import com.vividsolutions.jts.operation.linemerge.LineMerger
import com.vividsolutions.jts.simplify.DouglasPeuckerSimplifier
import com.vividsolutions.jts.triangulate.ConformingDelaunayTriangulationBuilder
import java.util.TreeMap
import kotlin.math.abs
import kotlin.math.pow
import kotlin.math.roundToInt

object GeometryUtils {
    /**
     * Douglas-Peucker tolerance for the one-argument simplify; it is in coordinate units (degrees
     * here), not metres.
     */
    const val CURVE_SIMPLIFICATION_DISTANCE_TOLERANCE = .000000006
    /**
     * A coarser tolerance that removes more vertices; simplificationDistanceTolerance picks it
     * when Constants.isPotatoDevice() is true.
     */
    const val HIGH_CURVE_SIMPLIFICATION_DISTANCE_TOLERANCE = .000002
    /**
     * Gap that almostClose leaves between the appended point and the first point, in GeodeticUtils
     * distance units.
     */
    private const val MIN_ALMOST_CLOSE_DISTANCE = .0000001

    /**
     * The getter is evaluated on each access, so the value follows Constants.isPotatoDevice() at
     * call time.
     */
    @JvmStatic
    val simplificationDistanceTolerance: Double
        get() = if (Constants.isPotatoDevice()) HIGH_CURVE_SIMPLIFICATION_DISTANCE_TOLERANCE else CURVE_SIMPLIFICATION_DISTANCE_TOLERANCE


    /**
     * A fixed-precision scale of 1e8 makes makePrecise round x and y to the nearest 1e-8, e.g.
     * 12.3456789012 becomes 12.3456789.
     */
    private val scale = 10.0.pow(8.0)
    private val precisionModel = PrecisionModel(scale)
    /**
     * A single-precision floating model, so geometries from defaultFloatCoordinateFactory keep
     * only float precision.
     */
    private val precisionFloatModel = PrecisionModel(PrecisionModel.FLOATING_SINGLE)
    /**
     * Uses the same 1e8 scale as precisionModel but through LatLngPrecisionModel, paired with
     * LatLngSequenceFactory in latLongFactory.
     */
    private val latLngPrecisionModel = LatLngPrecisionModel(scale)

    /**
     * Most helpers here build their temporary segments with this factory. Because it is a var,
     * reassigning it changes the factory they all use, while defaultCoordinateFactory stays fixed.
     */
    @JvmField
    var defaultFactory = GeometryFactory(precisionModel, 4326, DefCoordinateSequenceFactory())
    @JvmField
    val defaultCoordinateFactory = GeometryFactory(precisionModel, 4326, DefCoordinateSequenceFactory())
    @JvmField
    val defaultFloatCoordinateFactory = GeometryFactory(precisionFloatModel, 4326, DefCoordinateSequenceFactory())
    @JvmField
    var latLongFactory = GeometryFactory(latLngPrecisionModel, 4326, LatLngSequenceFactory())

    /**
     * Walks the segments from the last vertex backwards and projects point onto each one. A foot
     * that lies on its segment is measured directly; otherwise, only when isUseAllPointsFromLine
     * is true, the nearer endpoint is used instead. If no segment qualifies (fewer than two
     * points, or every foot falls outside its segment while the flag is false), the input point
     * itself is returned.
     */
    @JvmStatic
    fun findClosestPrecisePointOnLine(point: LatLng, sequence: LatLngSequence, isUseAllPointsFromLine: Boolean = true): LatLng {
        var closestDistance = Double.MAX_VALUE
        var closestPoint: LatLng = point
        val pointCo = point.toCoordinate()

        // Each pass builds a two-point line from vertices index and index-1, so projectPointToLine
        // takes its single-segment path.
        for (index in (sequence.size - 1) downTo 1) {
            val oneSegmentLine = defaultFactory.createLineString(LatLngSequence(mutableListOf(sequence[index], sequence[index - 1])))
            var pointProjectedToLine = projectPointToLine(pointCo!!, oneSegmentLine)
            val isPointProjectedOnLine = isPointOnLine(pointProjectedToLine, oneSegmentLine)

            // With the flag false, a segment whose foot misses it is skipped entirely instead of
            // offering an endpoint.
            if (isPointProjectedOnLine || isUseAllPointsFromLine) {
                val distanceToProjectedPoint = when {
                    isPointProjectedOnLine -> calcDistance(arrayOf(pointCo, pointProjectedToLine))
                    else -> {
                        val distToFirst = calcDistance(arrayOf(pointCo, oneSegmentLine.firstCoordinate))
                        val distToLast = calcDistance(arrayOf(pointCo, oneSegmentLine.lastCoordinate))

                        if (distToFirst <= distToLast) {
                            pointProjectedToLine = oneSegmentLine.firstCoordinate
                            distToFirst
                        } else {
                            pointProjectedToLine = oneSegmentLine.lastCoordinate
                            distToLast
                        }
                    }
                }

                // The <= lets a later-visited segment replace an equally close one, so on ties the
                // segment nearer the start of the sequence wins.
                if (distanceToProjectedPoint <= closestDistance) {
                    closestDistance = distanceToProjectedPoint
                    closestPoint = pointProjectedToLine.toLatLng()
                }
            }
        }

        return closestPoint
    }

    /**
     * Takes the perpendicular foot on the nearest segment (feet outside their segments are ignored
     * because the flag is false). It then moves that foot a further 1.0 GeodeticUtils distance
     * unit along the bearing from point to the foot, so the result lies just past the line, on the
     * side away from point.
     */
    @JvmStatic
    fun findClosestPointOnLine(point: LatLng, sequence: LatLngSequence): LatLng {
        val pointCo = point.toCoordinate()
        val pointOnClosestPerpendicular = findClosestPrecisePointOnLine(point, sequence, false).toCoordinate()
        val perpendicularBearing = calcBearing(pointCo!!, pointOnClosestPerpendicular!!)

        return displaceCoordinatePrecisely(pointOnClosestPerpendicular, perpendicularBearing, 1.0).toLatLng()
    }

    /**
     * Runs the same backwards search as the LatLng overload, but works on Coordinates directly
     * with no LatLng conversion.
     */
    @JvmStatic
    fun findClosestPrecisePointOnLine(point: Coordinate, sequence: CoordinateSequence, isUseAllPointsFromLine: Boolean = true): Coordinate {
        var closestDistance = Double.MAX_VALUE
        var closestPoint: Coordinate = point

        for (index in (sequence.size() - 1) downTo 1) {
            val oneSegmentLine = defaultFactory.createLineString(arrayOf(sequence.getCoordinate(index), sequence.getCoordinate(index - 1)))
            var pointProjectedToLine = projectPointToLine(point, oneSegmentLine)
            val isPointProjectedOnLine = isPointOnLine(pointProjectedToLine, oneSegmentLine)

            if (isPointProjectedOnLine || isUseAllPointsFromLine) {
                val distanceToProjectedPoint = when {
                    isPointProjectedOnLine -> calcDistance(arrayOf(point, pointProjectedToLine))
                    else -> {
                        val distToFirst = calcDistance(arrayOf(point, oneSegmentLine.firstCoordinate))
                        val distToLast = calcDistance(arrayOf(point, oneSegmentLine.lastCoordinate))

                        if (distToFirst <= distToLast) {
                            pointProjectedToLine = oneSegmentLine.firstCoordinate
                            distToFirst
                        } else {
                            pointProjectedToLine = oneSegmentLine.lastCoordinate
                            distToLast
                        }
                    }
                }

                if (distanceToProjectedPoint <= closestDistance) {
                    closestDistance = distanceToProjectedPoint
                    closestPoint = pointProjectedToLine
                }
            }
        }

        return closestPoint
    }

    /**
     * The Coordinate counterpart of the LatLng version: it takes the foot, finds the bearing from
     * point to it, and pushes the foot 1.0 further along that bearing.
     */
    @JvmStatic
    fun findClosestPointOnLine(point: Coordinate, sequence: CoordinateSequence): Coordinate {
        val pointOnClosestPerpendicular = findClosestPrecisePointOnLine(point, sequence, false)
        val perpendicularBearing = calcBearing(point, pointOnClosestPerpendicular).toDouble()

        return displaceCoordinatePrecisely(pointOnClosestPerpendicular, perpendicularBearing, 1.0)
    }

    /**
     * Looks for a crossing between segment i (vertices i to i-1) and an earlier, non-adjacent
     * segment j (vertices j to j-1). It returns the loop closed by that crossing, or the sequence
     * unchanged if none is found. Example: if segment 6 crosses segment 3 at X, the result is X,
     * 5, 4, 3, X. After a hit the outer bound rises to j, and a later hit found at a smaller i
     * overwrites the earlier one.
     */
    @JvmStatic
    fun getInnerRing(sequence: LatLngSequence): LatLngSequence {
        var i: Int
        var intersectionPoint: LatLng? = null

        var sectionAlgFrom = sequence.size - 1
        var sectionAlgTo = 2
        i = sectionAlgFrom

        while (i > sectionAlgTo) { // first point = last point (ring)
            // j starts at i-2 to skip the segment that shares vertex i-1. When the last vertex
            // repeats the first, segment 1 (vertices 1 to 0) touches the last segment at that
            // shared point, so the lower bound rises to 2.
            val segI = defaultFactory.createLineString(LatLngSequence(mutableListOf(sequence[i], sequence[i - 1])))
            // find an intersection of segment(i) with an earlier non-adjacent segment
            for (j in (i - 2) downTo (if (i == sequence.size - 1 && sequence[i] == sequence[0]) 2 else 1)) {
                val segJ = defaultFactory.createLineString(LatLngSequence(mutableListOf(sequence[j], sequence[j - 1])))
                if (segI.intersects(segJ)) {
                    // Only one coordinate of the intersection geometry is kept as the crossing
                    // point.
                    intersectionPoint = segI.intersection(segJ).coordinate.toLatLng()
                    sectionAlgFrom = i
                    sectionAlgTo = j
                    break
                }
            }
            i--
        }
        if (intersectionPoint == null) { // ring is simple
            return sequence
        }

        // The loop begins and ends at the crossing, and between them holds vertices
        // sectionAlgFrom-1 down to sectionAlgTo, the ones lying between the two crossing segments.
        val innerRing = LatLngSequence()
        innerRing.add(intersectionPoint)
        i = sectionAlgFrom - 1
        while (i >= sectionAlgTo) {
            innerRing.add(sequence[i])
            i--
        }
        innerRing.add(intersectionPoint)

        return innerRing
    }

    /**
     * Returns one two-point LineString per consecutive vertex pair, built with the line's own
     * factory, so n vertices give n-1 parts.
     */
    @JvmStatic
    fun split(line: LineString): ArrayList<LineString> {
        val factory = line.factory
        val coordinates = line.coordinates
        // An empty line makes the capacity -1, which the ArrayList constructor rejects with
        // IllegalArgumentException.
        val lines = ArrayList<LineString>(coordinates.size - 1)

        for (i in 0 until coordinates.size - 1) {
            lines.add(factory.createLineString(arrayOf(coordinates[i], coordinates[i + 1])))
        }

        return lines
    }


    @JvmStatic
    fun calculateExtensionPoints(lines: ArrayList<LineString>, isClosed: Boolean = false): ArrayList<Coordinate> {
        val extPoints = ArrayList<Coordinate>()

        // Each adjacent pair of lines gives one point, and a closed outline also pairs the last
        // line with the first. excludeDegradations reads extPoints[j] together with lines[j], so
        // parallel lines, which do not cross, give line1's end in place of a crossing.
        for (i in 0 until (lines.size - (if (!isClosed) 1 else 0))) {
            val line1 = lines[i]
            // The index wraps to 0 only on the extra iteration that isClosed allows.
            val line2 = lines[if (i + 1 == lines.size) 0 else i + 1]
            val extPoint = calcIntersectionPoint(line1, line2)
            if (extPoint != null) {
                extPoints.add(extPoint)
            } else {
                extPoints.add(line1.getCoordinateN(1))
            }
        }

        // Runs after all corners exist, because each check reads the neighbouring corners on both
        // sides.
        excludeDegradations(lines, extPoints, isClosed)
        return extPoints
    }


    /**
     * The edge from corner j-1 to corner j should run along line j. When its bearing is nearly
     * opposite to line j, that corner is replaced by the crossing of the two neighbouring lines,
     * or by the previous corner if they do not cross. Points are replaced in place, so a replaced
     * corner is what the next iteration reads as its j1. An open chain skips its first and last
     * corners.
     */
    @JvmStatic
    fun excludeDegradations(lines: ArrayList<LineString>, extPoints: ArrayList<Coordinate>, isClosed: Boolean = false) {

        for (j in (if (!isClosed) 1 else 0) until ((extPoints.size) - (if (!isClosed) 1 else 0))) {
            // For a closed chain, index 0 takes the last corner as its predecessor and the last
            // index takes corner 0 as its successor.
            val j1 = if (j == 0 && isClosed) extPoints.size - 1 else j - 1
            val j2 = if (j == extPoints.size - 1 && isClosed) 0 else j + 1
            val potentialNewLine = defaultFactory.createLineString(arrayOf(extPoints[j1], extPoints[j]))
            val bearing1 = normalizeAngle360(calcBearing(lines[j].getCoordinateN(0), lines[j].getCoordinateN(1))).roundToInt()
            val bearing2 = normalizeAngle360(calcBearing(potentialNewLine.getCoordinateN(0), potentialNewLine.getCoordinateN(1))).roundToInt()

            // Folds the difference into 0..180, so bearings 5 and 355 give 10, not 350. Example:
            // line bearing 90 and edge bearing 272 give 178, which is above 170, so the corner is
            // replaced.
            if (abs(bearing1 - bearing2).let { minOf(it, 360 - it) } > 170) {
                val line1 = lines[j1]
                val line2 = lines[j2]
                extPoints[j] = calcIntersectionPoint(line1, line2) ?: extPoints[j1]
            }
        }
    }

    /**
     * Measures the turn from line1 to line2 with calcBearing(line1, line2). Above 180 it calls
     * reverseLineString on line2, with a matching second call before each return. Only the first
     * two points of each line are used, and null means GeodeticUtils.extensionPoint found no
     * crossing.
     */
    @JvmStatic
    fun calcIntersectionPoint(line1: LineString, line2: LineString): Coordinate? {
        var isSecondLineReversed = false

        if (calcBearing(line1, line2) > 180) {
            reverseLineString(line2)
            isSecondLineReversed = true
        }

        val point1A = Pair(line1.getCoordinateN(0).x, line1.getCoordinateN(0).y)
        val point1B = Pair(line1.getCoordinateN(1).x, line1.getCoordinateN(1).y)
        val point2C = Pair(line2.getCoordinateN(1).x, line2.getCoordinateN(1).y)
        val point2A = Pair(line2.getCoordinateN(0).x, line2.getCoordinateN(0).y)
        // Passes line2's second point before its first, and false, so the crossing is not limited
        // to lie on either segment.
        val extPointCoordinates = GeodeticUtils.extensionPoint(point1A, point1B, point2C, point2A, false)

        if (extPointCoordinates == null) {
            if (isSecondLineReversed) {
                reverseLineString(line2)
            }
            return null
        }

        // This is line1's precision model, so the crossing is rounded to the same grid as line1.
        val factory = line1.precisionModel
        val extPoint = Coordinate(extPointCoordinates.first, extPointCoordinates.second)
        factory.makePrecise(extPoint)

        if (isSecondLineReversed) {
            reverseLineString(line2)
        }

        return extPoint
    }

    /**
     * Swaps mirrored positions in the array from line.coordinates and builds a new LineString from
     * it with the same factory. With 4 points, i runs 0..1 and swaps 0↔3 and 1↔2; with 3 points,
     * the middle one is swapped with itself.
     */
    @JvmStatic
    fun reverseLineString(line: LineString): LineString {
        val coordinates = line.coordinates

        for (i in 0..(coordinates.size - 1) / 2) {
            val tmpCoordinate = coordinates[i]
            coordinates[i] = coordinates[coordinates.size - 1 - i]
            coordinates[coordinates.size - 1 - i] = tmpCoordinate
        }

        return line.factory.createLineString(coordinates)
    }

    /**
     * Fewer than 4 coordinates cannot form a closed ring (3 distinct points plus the repeat), so
     * the result is 0.
     */
    @JvmStatic
    fun calcArea(coordinates: ArrayList<Coordinate>): Double {
        if (coordinates.size < 4) return 0.0
        val tmpArr = coordinates.toTypedArray()
        // If createPolygon throws, for example because the ring is not closed, the area is 0. The
        // area is planar, in squared coordinate units.
        return try { defaultFactory.createPolygon(tmpArr) } catch (e: Exception) { null }?.area ?: 0.0
    }

    /**
     * Sums the geodetic length of each consecutive leg; fewer than two coordinates gives 0.
     */
    @JvmStatic
    fun calcDistance(coordinates: List<Coordinate>): Double {
        var result = 0.0
        if (coordinates.size < 2) {
            return result
        }
        for (i in 0 until coordinates.size - 1) {
            result += GeodeticUtils.distanceAndBearing(
                coordinates[i].y, coordinates[i].x,
                coordinates[i + 1].y, coordinates[i + 1].x
            )[0]
        }
        return result
    }

    /**
     * No size guard is needed, because for 0 or 1 coordinates the range is empty and the result
     * stays 0.
     */
    @JvmStatic
    fun calcDistance(coordinates: Array<Coordinate>): Double {
        var result = 0.0
        for (i in 0 until coordinates.size - 1) {
            result += GeodeticUtils.distanceAndBearing(
                    coordinates[i].y, coordinates[i].x,
                    coordinates[i+1].y, coordinates[i+1].x
            )[0]
        }

        return result
    }

    @JvmStatic
    fun calcDistance(from: Coordinate, to: Coordinate): Double {
        return GeodeticUtils.distanceAndBearing(
                from.y, from.x,
                to.y, to.x
        )[0]
    }

    @JvmStatic
    fun calcSide(point: Point, line: LineString): Int {

        // TODO: manage lines that splits into parts and have the same side ....

        return calcSide(point.coordinate, line)
    }

    /**
     * Returns the calcSideOfSegment convention: 1 for right, -1 for left, 0 for on the line. On a
     * multi-segment line each segment votes; e.g. votes +1, +1, -1 sum to 1, so the result is
     * right.
     */
    fun calcSide(point: Coordinate, line: LineString): Int {
        // if is simple line (one segment)
        if (line.coordinates.size == 2) {
            return calcSideOfSegment(point, line)
        }

        var sideSumm = 0
        var closest = 0
        var minDist = Double.MAX_VALUE

        for (i in 0..(line.coordinates.size - 2)) {
            val res = calcSideOfSegment(point, SegmentCoordinates(line.getCoordinateN(i), line.getCoordinateN(i + 1)))
            val distanceToSegment = distanceToSegment(point, line.getCoordinateN(i), line.getCoordinateN(i + 1))

            // The strict > keeps the first of equally close segments as the tie-breaker.
            if (minDist > distanceToSegment) {
                minDist = distanceToSegment
                closest = res
            }

            sideSumm += res
        }

        // The major side wins; on a tie the side of the closest segment is used
        return when {
            sideSumm > 0 -> 1
            sideSumm < 0 -> -1
            else -> closest
        }
    }



    /**
     * Tests the side against the sub-segment that runs from point's foot to the segment end, so
     * the bearing test starts directly beside point.
     */
    fun calcSideOfSegment(point: Coordinate, segment: LineString): Int {
        val projectedPoint = projectPointToLine(point, segment)

        val isPointBelongsToSegment = isPointOnSegment(projectedPoint, segment.getCoordinateN(0), segment.getCoordinateN(1))
        val ap = distanceAndBearing(segment.getCoordinateN(0), projectedPoint)[0]
        val bp = distanceAndBearing(segment.getCoordinateN(1), projectedPoint)[0]
        // When projected point is out of segment range then opposite side is returned
        // So we should add opposite sign to original result
        val additionalSign = if (!isPointBelongsToSegment && ap > bp) {-1} else {1}
        // Example: A=(0,0), B=(1,0) heading east, point (2,1). The foot (2,0) is past B, and ap=2
        // is greater than bp=1. The foot-to-B sub-segment heads west, so point tests as right
        // (+1), and the sign flip gives -1, which is left of the eastward segment.
        return calcSideOfSegment(point, SegmentCoordinates(projectedPoint, segment.getCoordinateN(1))) * additionalSign

    }

    /**
     * Computes the relative bearing of coordinate from segment.start against the segment's own
     * bearing. Example: a segment at 90 with coordinate at 120 gives 30, so right (1); coordinate
     * at 60 gives 330, so left (-1).
     */
    fun calcSideOfSegment(coordinate: Coordinate, segment: SegmentCoordinates): Int {
        val segmentBearing = calcBearing(segment.start, segment.end)

        val coordinateBearing = calcBearing( segment.start, coordinate)
        val coordinateAngle = normalizeAngle360(coordinateBearing - segmentBearing)

        // The comparisons are exact on doubles, so a point only nearly on the line still gets ±1.
        return when {
            coordinateAngle == 0.0 -> 0 // By segment
            coordinateAngle == 360.0 -> 0 // By segment
            coordinateAngle == 180.0 -> 0 // On line
            coordinateAngle < 180.0 -> 1 // Right side from segment
            else -> -1 // Left side from segment
        }
    }

    /**
     * Takes element 1, the bearing, of GeodeticUtils.distanceAndBearing. Callers that compare
     * bearings pass the result through normalizeAngle360.
     */
    @JvmStatic
    fun calcBearing(from: Coordinate, to: Coordinate): Double {
        return GeodeticUtils.distanceAndBearing(
                from.y, from.x,
                to.y, to.x
        )[1]
    }

    /**
     * Compares line1's back bearing (from its second point to its first) with line2's forward
     * bearing and returns a value in [0,360). Example: line1 heading east has back bearing 270,
     * and line2 heading north has 0, so (0-270+360)%360 gives 90.
     */
    @JvmStatic
    fun calcBearing(line1: LineString, line2: LineString): Double {
        val line1EndAngle = normalizeAngle360(calcBearing(line1.getCoordinateN(1), line1.getCoordinateN(0)))
        val line2StartAngle = normalizeAngle360(calcBearing(line2.getCoordinateN(0), line2.getCoordinateN(1)))

        return normalizeAngle360(line2StartAngle - line1EndAngle + 360)
    }

    /**
     * Maps angles in [-360, ∞) into [0,360): -90 becomes 270 and 450 becomes 90. Below -360 the
     * result stays negative, e.g. -450 becomes -90.
     */
    @JvmStatic
    fun normalizeAngle360(angle: Double): Double {
        return (angle + 360) % 360
    }

    /**
     * Subtracts 360 once, only above 180: 270 becomes -90, while 180 and negative inputs are
     * returned unchanged.
     */
    @JvmStatic
    fun normalizeAngle180(angle: Double): Double {
        return if (angle > 180) { angle - 360 } else { angle }
    }


    @JvmStatic
    fun extensionPoints(fromStart: Coordinate, fromEnd: Coordinate, linearRing: Array<Coordinate>): List<Coordinate> {
        return extensionPoints(fromStart, fromEnd, linearRing, false)
    }


    /**
     * Returns one crossing of the fromStart-fromEnd line per ring edge that has one, in ring
     * order. Edges with no crossing are skipped.
     */
    @JvmStatic
    fun extensionPoints(fromStart: Coordinate, fromEnd: Coordinate, linearRing: Array<Coordinate>,
                        checkIfPointOnSegment: Boolean): List<Coordinate> {
        val result = ArrayList<Coordinate>()
        for (i in 0 until (linearRing.size - 1)) {
            extensionPoint(fromStart, fromEnd, linearRing[i], linearRing[i + 1], checkIfPointOnSegment)?.let {
                result.add(it)
            }
        }
        return result
    }

    @JvmStatic
    fun extensionPoint(fromStart: Coordinate, fromEnd: Coordinate, linearRing: Array<Coordinate>): Coordinate? {
        return extensionPoint(fromStart, fromEnd, linearRing, false)
    }

    /**
     * Keeps only crossings ahead of fromEnd and returns the nearest one, or null. Example: from
     * (0,0) to (1,0), a crossing at (3,0) gives a dot product of 2 and is kept, while one at
     * (-2,0) gives -3 and is dropped. A crossing exactly at fromEnd gives 0 and is dropped too.
     */
    @JvmStatic
    fun extensionPoint(fromStart: Coordinate, fromEnd: Coordinate, linearRing: Array<Coordinate>,
                       checkIfPointOnSegment: Boolean): Coordinate? {
        var result: Coordinate? = null
        var minDistance = Double.MAX_VALUE
        for (i in 0 until (linearRing.size - 1)) {
            val point = extensionPoint(fromStart, fromEnd, linearRing[i], linearRing[i+1], checkIfPointOnSegment)
            point?.let {
                val dotProduct = VectorUtils.dotProduct(Pair(fromEnd.x - fromStart.x, fromEnd.y - fromStart.y),
                        Pair(it.x - fromEnd.x, it.y - fromEnd.y))
                if (dotProduct > 0.0) {
                    // Uses planar JTS distance in coordinate units; it only ranks candidates and
                    // is not returned.
                    val distance = it.distance(fromEnd)
                    if (distance < minDistance) {
                        result = it
                        minDistance = distance
                    }
                }
            }
        }

        return result
    }

    /**
     * Wraps GeodeticUtils.extensionPoint with Coordinate conversion. Unlike calcIntersectionPoint,
     * the result is not rounded to any precision model.
     */
    @JvmStatic
    fun extensionPoint(fromStart: Coordinate, fromEnd: Coordinate, toStart: Coordinate,
                       toEnd: Coordinate, checkIfPointOnSegment: Boolean): Coordinate? {
        val extensionPointData = GeodeticUtils.extensionPoint(Pair(fromStart.x, fromStart.y),
                Pair(fromEnd.x, fromEnd.y),
                Pair(toStart.x, toStart.y),
                Pair(toEnd.x, toEnd.y), checkIfPointOnSegment)
        return if (extensionPointData != null) {
            Coordinate(extensionPointData.first, extensionPointData.second)
        } else {
            null
        }
    }

    /**
     * Returns true at the first sub-line that holds point; an empty MultiLineString gives false.
     */
    @JvmStatic
    fun isPointOnAnyLine(point: Coordinate, multiLine: MultiLineString): Boolean {
        for (line in getGeometries(multiLine)) {
            if (isPointOnLine(point, line as LineString)) return true
        }
        return false
    }

    /**
     * A line with fewer than two points has an empty range and gives false.
     */
    @JvmStatic
    fun isPointOnLine(point: Coordinate, line: LineString): Boolean {
        for (i in 0..(line.coordinates.size - 2)) {
            if (isPointOnSegment(point, line.getCoordinateN(i), line.getCoordinateN(i+1))) return true
        }
        return false
    }

    @JvmStatic
    fun isPointOnSegment(point: Coordinate, segmentStart: Coordinate, segmentEnd: Coordinate): Boolean {
        return GeodeticUtils.isPointOnSegment(
                Pair(point.x, point.y),
                Pair(segmentStart.x, segmentStart.y),
                Pair(segmentEnd.x, segmentEnd.y)
        )
    }


    /**
     * Joins the parts in order and fills each gap with the mask vertices lying between one part's
     * end and the next part's start. A single part is returned as it is. If the first part's start
     * lies on no mask segment, maskIndex runs off the end and the parts are simply concatenated.
     */
    @JvmStatic
    fun mergeMultiLineStringIntoLineString(multiLineString: MultiLineString, mask: LineString, factory: GeometryFactory): LineString {
        if (multiLineString.numGeometries == 1) return multiLineString.getGeometryN(0) as LineString

        val coordinates = mutableListOf<Coordinate>()

        // isMaskDone is true while mask segments remain to be examined.
        var maskIndex = 0
        var isMaskDone = maskIndex < (mask.numPoints - 1)

        while (isMaskDone) {

            // Finds the first mask segment that holds the start of part 0; the gap filling begins
            // from there.
            if (isMatches(multiLineString.getGeometryN(0).coordinates[0], mask.getCoordinateN(maskIndex), mask.getCoordinateN(maskIndex + 1))) {
                break
            }

            maskIndex++
            isMaskDone = maskIndex < (mask.numPoints - 1)
        }


        // Every part except the last is handled here, so each has a following part; the last part
        // is appended after the loop.
        for (indexGeomN in 0..(multiLineString.numGeometries - 2)){
            val geometryN = multiLineString.getGeometryN(indexGeomN)
            val geometryNPlusOne = multiLineString.getGeometryN(indexGeomN + 1)

            coordinates.addAll(geometryN.coordinates.toList())

            if (isMaskDone) {
                var isDistanceBetweenCoordinatesNotSet = true
                while (isDistanceBetweenCoordinatesNotSet && isMaskDone) {
                    val isMatchesFirst = isMatches(geometryN.coordinates[0], mask.getCoordinateN(maskIndex), mask.getCoordinateN(maskIndex + 1))
                    val isMatchesLast = isMatches(geometryN.coordinates.last(), mask.getCoordinateN(maskIndex), mask.getCoordinateN(maskIndex + 1))
                    val isMatchesFirstOfNext = isMatches(geometryNPlusOne.coordinates[0], mask.getCoordinateN(maskIndex), mask.getCoordinateN(maskIndex + 1))

                    // A mask segment that holds any point of the current part lies under that
                    // part, so its start vertex would duplicate the part's own geometry and is not
                    // added.
                    val isContainsAnorherPoint = isMatchesFirst || isMatchesLast || geometryN.coordinates.drop(1).dropLast(1).any {
                        isMatches(it, mask.getCoordinateN(maskIndex), mask.getCoordinateN(maskIndex + 1))
                    }

                    if (!isContainsAnorherPoint) {
                        coordinates.add(mask.getCoordinateN(maskIndex))
                    }

                    // Stops once the mask segment holding the next part's start has been consumed;
                    // maskIndex has then already moved past it for the next part.
                    isDistanceBetweenCoordinatesNotSet = !isMatchesFirstOfNext

                    maskIndex++
                    isMaskDone = maskIndex < (mask.numPoints - 1)
                }
            }
        }

        val lastGeom = multiLineString.getGeometryN(multiLineString.numGeometries - 1)
        coordinates.addAll(lastGeom.coordinates.toList())

        return factory.createLineString(coordinates.toTypedArray())
    }


    /**
     * Clips the multi-line to the mask and reduces the result to a single LineString. A point
     * becomes a two-point degenerate line, a line is returned unchanged, and collections go
     * through LineMerger. Any other geometry type throws IllegalStateException.
     */
    fun optionalMergeOfMultiLineInSingleLineString(multiLineString: MultiLineString, mask: LineString, factory: GeometryFactory): LineString {
        require(multiLineString.numGeometries > 0) {
            "MultiLineString must contains at least one geometry"
        }

        require(!mask.isEmpty) {
            "Mask haven't be empty"
        }

        // This is a JTS overlay, so the result can be empty, a point, a line, or a collection of
        // these.
        val geometry = multiLineString.intersection(mask)
        val merger = LineMerger()

        when {
            // An empty intersection adds nothing to the merger, so the empty-merge branch further
            // down returns PassBuilder.EMPTY_LINE.
            geometry.isEmpty -> PassBuilder.EMPTY_LINE

            geometry is Point -> {
                return factory.createLineString(arrayOf(geometry.coordinate, geometry.coordinate))
            }

            geometry is LineString -> return geometry

            // MultiLineString is a GeometryCollection, so this branch must come before the
            // collection branch. A MultiPoint result falls through to the collection branch, and
            // its points become degenerate lines.
            geometry is MultiLineString -> merger.add(geometry)

            geometry is GeometryCollection -> {
                for (index in 0..<geometry.numGeometries) {
                    when (val geom = geometry.getGeometryN(index)) {
                        is LineString -> merger.add(geom)

                        is Point -> {
                            merger.add(factory.createLineString(arrayOf(geom.coordinate, geom.coordinate)))
                        }

                        else -> {
                            // nothing
                        }
                    }
                }
            }

            else -> {
                throw IllegalStateException("Not supportable geometry: ${geometry.geometryType}")
            }
        }

        val mergedLines = merger.mergedLineStrings

        return if (mergedLines.isEmpty()) {
            PassBuilder.EMPTY_LINE
        } else if (mergedLines.size == 1) {
            mergedLines.iterator().next() as LineString
        } else {
            // Several merged pieces are joined end to start in the order LineMerger returns them,
            // with nothing inserted between them.
            val coordinates =
                mergedLines.flatMap { (it as LineString).coordinates.toList() }
                    .toTypedArray()
            if (coordinates.size == 1) {
                factory.createLineString(arrayOf(coordinates[0], coordinates[0]))
            } else {
                factory.createLineString(coordinates)
            }
        }
    }

    /**
     * Treats candidate as lying on start-end when the geodetic detour through it, rounded to a
     * whole unit, equals the rounded segment length. Example: a segment of 10.0 with 4.3+6.1=10.4
     * rounds to 10 and matches, while 4.3+6.4=10.7 rounds to 11 and does not.
     */
    private fun isMatches(candidate: Coordinate, start: Coordinate, end: Coordinate): Boolean {
        val distSCE = (calcDistance(arrayOf(candidate, start)) + calcDistance(arrayOf(candidate, end))).roundToInt()
        val distSE = calcDistance(arrayOf(start, end)).roundToInt()

        return distSCE == distSE
    }



    /**
     * A null coordinate array gives an empty LineString from JTS, built with the receiving
     * factory.
     */
    @JvmStatic
    fun GeometryFactory.createEmptyLineString(): LineString {
        return createLineString(null as Array<Coordinate>?)
    }


    @JvmStatic
    fun createEmptyLineString(): LineString {
        return defaultFactory.createLineString(null as Array<Coordinate>?)
    }

    /**
     * Holds one empty LineString, so numGeometries is 1 even though isEmpty is true.
     */
    @JvmStatic
    fun createEmptyMultiLineString(): MultiLineString {
        return MultiLineString(arrayOf(createEmptyLineString()), defaultFactory)
    }

    @JvmStatic
    fun createEmptyPolygon(): Polygon {
        return defaultFactory.createPolygon(arrayOf<Coordinate>())
    }

    /**
     * Builds the copy with source's own factory and sequence factory, so it keeps source's
     * precision model and SRID.
     */
    @JvmStatic
    fun cloneLinestring(source: LineString): LineString {
        return source.getFactory().createLineString(source.getFactory().coordinateSequenceFactory.create(source.coordinateSequence))
    }


    /**
     * Gives false for null, for any non-LineString, and for empty or JTS-invalid lines.
     */
    @JvmStatic
    fun isLineAcceptable(line: Geometry?) = line is LineString && !line.isEmpty && line.isValid


    /**
     * Moves each end outward along the bearing of its end segment; e.g. an end segment heading 90
     * pushes the last point further east. Interior points are kept. A non-positive distance or
     * fewer than two points returns line itself.
     */
    @JvmStatic
    fun extendLine(line: LineString, distance: Double): LineString {
        if (distance <= 0 || line.numPoints < 2) return line

        val newCoordinates = line.coordinates
        val startCoordinate = newCoordinates[0]
        val endCoordinate = newCoordinates[newCoordinates.size - 1]
        val startBearing = normalizeAngle360(GeometryUtils.calcBearing(newCoordinates[1], startCoordinate))
        val endBearing = normalizeAngle360(GeometryUtils.calcBearing(newCoordinates[newCoordinates.size - 2], endCoordinate))

        newCoordinates[0] = GeometryUtils.displaceCoordinatePrecisely(startCoordinate, startBearing, distance)
        newCoordinates[newCoordinates.size - 1] = GeometryUtils.displaceCoordinatePrecisely(endCoordinate, endBearing, distance)

        return line.factory.createLineString(newCoordinates)
    }

    /**
     * Unlike extendLine, this checks no distance and does not normalise the bearing before
     * displacing.
     */
    @JvmStatic
    fun extendLineAtStart(line: LineString, distance: Double): LineString {
        if (line.numPoints < 2) return line

        val newCoordinates = line.coordinates
        val startCoordinate = newCoordinates[0]
        val startBearing = GeometryUtils.calcBearing(newCoordinates[1], startCoordinate)

        newCoordinates[0] = GeometryUtils.displaceCoordinatePrecisely(startCoordinate, startBearing, distance)

        return line.factory.createLineString(newCoordinates)
    }

    @JvmStatic
    fun extendLineAtEnd(line: LineString, distance: Double): LineString {
        if (line.numPoints < 2) return line

        val newCoordinates = line.coordinates
        val endCoordinate = newCoordinates[newCoordinates.size - 1]
        val endBearing = GeometryUtils.calcBearing(newCoordinates[newCoordinates.size - 2], endCoordinate)

        newCoordinates[newCoordinates.size - 1] = GeometryUtils.displaceCoordinatePrecisely(endCoordinate, endBearing, distance)

        return line.factory.createLineString(newCoordinates)
    }

    /**
     * Takes coordinate and displaces it on parameter values (coordinate, bearing, distance)
     */
    @JvmStatic
    fun displaceCoordinatePrecisely(coordinate: Coordinate, bearing: Double, distance: Double): Coordinate {
        // displacePoint takes and returns latitude first, so y and x are swapped on the way in and
        // the way out.
        val newXY = GeodeticUtils.displacePoint(coordinate.y, coordinate.x, bearing, distance)
        val distancedCoordinate = Coordinate(newXY[1], newXY[0])
        // Rounds to the 1e8 grid whatever factory the caller later uses.
        precisionModel.makePrecise(distancedCoordinate)
        return distancedCoordinate
    }

    /**
     * Always uses CURVE_SIMPLIFICATION_DISTANCE_TOLERANCE, independent of
     * simplificationDistanceTolerance.
     */
    @JvmStatic
    fun simplify(geometry: Geometry): Geometry {
        return simplify(geometry, CURVE_SIMPLIFICATION_DISTANCE_TOLERANCE)
    }

    /**
     * Douglas-Peucker measures the tolerance in coordinate units (degrees here), not geodetic
     * distance.
     */
    @JvmStatic
    fun simplify(geometry: Geometry, distanceTolerance: Double): Geometry {
        return DouglasPeuckerSimplifier.simplify(geometry, distanceTolerance)
    }


    /**
     * Distance (min) from point to the line.
     *
     * @param point Coordinate
     * @param line LineString
     * @param isAcceptApproximate true if its muss accept approximate point projection to simple line
     * @return Distance as Double, measured in meters
     */
    fun distanceToLine(point: Coordinate, line: LineString, isAcceptApproximate: Boolean = false): Double {
        // The foot comes from projectPointToLine, which uses the strict on-segment projection, and
        // the distance is then measured geodetically.
        return distanceAndBearingToLine(point, line, isAcceptApproximate)[0]
    }

    /**
     * Uses findClosestPrecisePointOnLine with the endpoint fallback, so points beyond the line
     * measure to the nearest vertex. With fewer than two points, closestPoint is point itself and
     * the result is 0.
     */
    fun distanceToLine_v2(point: Coordinate, line: LineString): Double {
        val closestPoint = findClosestPrecisePointOnLine(point, line.coordinateSequence)
        return distanceAndBearing(point, closestPoint)[0]
    }

    /**
     * Calls projectPointToSegment with both flags false, so any fallback uses JTS
     * LineSegment.project.
     */
    fun distanceToSegment(point: Coordinate, segmentStart: Coordinate, segmentEnd: Coordinate): Double {
        val projectedPoint = projectPointToSegment(point, segmentStart, segmentEnd)
        return distanceAndBearing(point, projectedPoint)[0]
    }

    private fun distanceAndBearingToLine(point: Coordinate, line: LineString, isAcceptApproximate: Boolean = false): Array<Double> {
        val projectedPoint = projectPointToLine(point, line, isAcceptApproximate)
        return distanceAndBearing(point, projectedPoint)
    }

    /**
     * Returns element 0 as the distance and element 1 as the bearing; the callers in this object
     * index it that way.
     */
    fun distanceAndBearing(coordinateStart: Coordinate, coordinateGoal: Coordinate): Array<Double> {
        return GeodeticUtils.distanceAndBearing(
                coordinateStart.y, coordinateStart.x,
                coordinateGoal.y, coordinateGoal.x
        )
    }

    fun projectPointToLine(point: Coordinate, line: LineString, isAcceptApproximate: Boolean = false): Coordinate {
        return findPontProjectionToLineAndClosestSegment(point, line, isAcceptApproximate).first
    }

    /**
     * Works like findClosestPrecisePointOnLine, replacing a foot outside its segment with the
     * nearer endpoint, but also returns the chosen segment and its start index. The <= means the
     * later segment wins a tie. Two-point lines skip the replacement and return the raw foot with
     * index 0.
     */
    fun findPointProjectionToLineAndClosestSegment(point: Coordinate, line: LineString, isAcceptApproximate: Boolean = false): CurveLineAndClosestSegment {
        if(line.numPoints == 2) {
            val projectedPoint = projectPointToSegment(point, line.getCoordinateN(0), line.getCoordinateN(1), false, isAcceptApproximate)
            val closestSegment = LineSegment(line.coordinates.first(), line.coordinates.last())
            return CurveLineAndClosestSegment(projectedPoint, closestSegment,0)
        }
        var minDistance = Double.MAX_VALUE
        var projectedPoint: Coordinate = line.getCoordinateN(0)
        var closestSegment = LineSegment(line.getCoordinateN(0), line.getCoordinateN(1))
        var closestSegmentIndex = 0
        // Logs the whole line at debug level on every multi-segment call.
        Log.d("ClosestSegment",line.toString())
        for (i in 0..(line.numPoints - 2)) {
            val segmentStart = line.getCoordinateN(i)
            val segmentEnd = line.getCoordinateN(i + 1)
            var projectedPointBuffer = projectPointToSegment(point, segmentStart, segmentEnd, false, isAcceptApproximate)

            val isPointProjectedOnLine = isPointOnSegment(projectedPointBuffer, segmentStart, segmentEnd)
            val distanceToProjectedPoint = when {
                isPointProjectedOnLine -> calcDistance(arrayOf(point, projectedPointBuffer))
                else -> {
                    val distToFirst = calcDistance(arrayOf(point, segmentStart))
                    val distToLast = calcDistance(arrayOf(point, segmentEnd))

                    if (distToFirst <= distToLast) {
                        projectedPointBuffer = segmentStart
                        distToFirst
                    } else {
                        projectedPointBuffer = segmentEnd
                        distToLast
                    }
                }
            }
            if (distanceToProjectedPoint <= minDistance) {
                minDistance = distanceToProjectedPoint
                projectedPoint = projectedPointBuffer
                closestSegment = LineSegment(segmentStart, segmentEnd)
                closestSegmentIndex = i
            }

        }
        return CurveLineAndClosestSegment(projectedPoint, closestSegment,closestSegmentIndex)
    }

    /**
     * Asks projectPointToSegment for on-segment feet (the true argument), so a foot outside its
     * segment falls back to getGuarantiedProjectedCoordinate. The strict < keeps the first of
     * equal distances.
     */
    fun findPontProjectionToLineAndClosestSegment(point: Coordinate, line: LineString, isAcceptApproximate: Boolean = false): Pair<Coordinate, LineSegment> {
        if(line.numPoints == 2) {
            val projectedPoint = projectPointToSegment(point, line.getCoordinateN(0), line.getCoordinateN(1), false, isAcceptApproximate)
            val closestSegment = LineSegment(line.coordinates.first(), line.coordinates.last())
            return Pair(projectedPoint, closestSegment)
        }
        var minDistance = Double.MAX_VALUE
        var projectedPoint: Coordinate = line.getCoordinateN(0)
        var closestSegment: LineSegment? = null
        Log.d("ClosestSegment_POINT",point.toString())
        Log.d("ClosestSegment_LINE",line.toString())
        for (i in 0..(line.numPoints - 2)) {
            val segmentStart = line.getCoordinateN(i)
            val segmentEnd = line.getCoordinateN(i + 1)
            val projectedPointBuffer = projectPointToSegment(point, segmentStart, segmentEnd, true, isAcceptApproximate)
            val distance = distanceAndBearing(point, projectedPointBuffer)[0]
                if (minDistance > distance) {
                    minDistance = distance
                    projectedPoint = projectedPointBuffer
                    closestSegment = LineSegment(segmentStart, segmentEnd)
                }

        }
        Log.d("ClosestSegment_projected",projectedPoint.toString())
        // A one-point line leaves closestSegment null, and the !! then throws
        // NullPointerException.
        return Pair(projectedPoint, closestSegment!!)
    }

    /**
     * Returns the segment end nearer to point; a tie goes to p0.
     */
    fun getNearestSegmentEnd(point: Coordinate, segment: LineSegment) : Coordinate {
        val segmentStart = segment.p0
        var segmentEnd = segment.p1
        val startDistance = calcDistance(arrayOf(segmentStart, point))
        val endDistance = calcDistance(arrayOf(segmentEnd, point))
        if (startDistance <= endDistance) {
            segmentEnd = segmentStart
        }
        return segmentEnd
    }


    /**
     * Draws probe lines from point 10 units to the right and to the left, perpendicular to the
     * segment's bearing, and takes the first crossing with the segment from
     * GeodeticUtils.extensionPoint.
     */
    fun projectPointToSegment(point: Coordinate, segmentStart: Coordinate, segmentEnd: Coordinate,
                              checkIfProjectedPointOnSegment: Boolean = false,
                              isAcceptApproximate: Boolean = false): Coordinate {
        val anyDistance = 10.0
        val abBearing = normalizeAngle360(calcBearing(segmentStart, segmentEnd))
        val pointRight = displaceCoordinatePrecisely(point, normalizeAngle360(abBearing + 90), anyDistance)
        val pointLeft = displaceCoordinatePrecisely(point, normalizeAngle360(abBearing - 90), anyDistance)
        val extPointRight = extensionPoint(point, pointRight, segmentStart, segmentEnd, checkIfProjectedPointOnSegment)
        val extPointLeft = extensionPoint(point, pointLeft, segmentStart, segmentEnd, checkIfProjectedPointOnSegment)
        // If neither probe gives a crossing, the checked mode picks an endpoint or approximate
        // foot, and the unchecked mode uses JTS LineSegment.project. That projection is planar and
        // may lie on the segment's extension.
        return extPointRight ?: extPointLeft ?: if (checkIfProjectedPointOnSegment) {
            getGuarantiedProjectedCoordinate(point, segmentStart, segmentEnd, isAcceptApproximate)
        } else {
            val segment = LineSegment(segmentStart, segmentEnd)
            segment.project(point)
        }
    }


    /**
     * Computes the planar JTS foot. It is accepted only when isAcceptApproximate is true and the
     * foot is closer than the segment length to both ends; otherwise the endpoint nearer to
     * coordinate is returned, with a tie going to segmentStart.
     */
    private fun getGuarantiedProjectedCoordinate(
        coordinate: Coordinate,
        segmentStart: Coordinate,
        segmentEnd: Coordinate,
        isAcceptApproximate: Boolean,
    ): Coordinate {
        val isCloserToSegmentEnd = distanceAndBearing(coordinate, segmentStart)[0] > distanceAndBearing(coordinate, segmentEnd)[0]
        val projectedPoint = LineSegment(segmentStart, segmentEnd).project(coordinate)
        val distPA = distanceAndBearing(projectedPoint, segmentStart)[0]
        val distPB = distanceAndBearing(projectedPoint, segmentEnd)[0]
        val distAB = distanceAndBearing(segmentStart, segmentEnd)[0]

        // Example: for a segment 100 long, a foot 30 from the start and 70 from the end is
        // accepted. A foot 120 from the start fails, and the nearer endpoint is used instead.
        return when {
            isAcceptApproximate && distPA < distAB && distPB < distAB -> LineSegment(segmentStart, segmentEnd).project(coordinate)
            isCloserToSegmentEnd -> segmentEnd
            else -> segmentStart
        }


    }



    fun calcPassEndsToPointDistances(passCoordinates: List<Coordinate>, pointOnPass: Coordinate): Array<Double> {
        val pass = defaultFactory.createLineString(passCoordinates.toTypedArray())
        return calcPassEndsToPointDistances(pass, pointOnPass)
    }


    /**
     * Returns [distance from the first point to pointOnPass, distance from the last point],
     * measured along the pass. A point beyond one end counts the pass length plus the overshoot;
     * e.g. 10 past the start of a 100 pass gives [10, 110].
     */
    fun calcPassEndsToPointDistances(pass: LineString, pointOnPass: Coordinate): Array<Double> {
        var distAToP = 0.0
        var distBToP = 0.0

        // Uses the JTS planar intersection test. If no segment then passes isPointOnSegment, the
        // loop ends with distAToP equal to the full length and distBToP equal to 0.
        if (pass.intersects(pass.factory.createPoint(pointOnPass))) {
            for (i in 0 until pass.numPoints - 1) {
                val passSegment = pass.factory.createLineString(arrayOf(pass.getCoordinateN(i), pass.getCoordinateN(i + 1)))
                if (isPointOnSegment(pointOnPass, passSegment.coordinates[0], passSegment.coordinates[1])) {
                    distAToP += GeodeticUtils.distanceAndBearing(
                        passSegment.coordinates[0].y, passSegment.coordinates[0].x,
                        pointOnPass.y, pointOnPass.x)[0]
                    // The remaining length to the far end is the total geodetic length minus the
                    // part already walked.
                    distBToP = pass.geodeticLength - distAToP
                    break
                }
                distAToP += passSegment.geodeticLength
            }
        } else {
            val passA = pass.getCoordinateN(0)
            val passB = pass.getCoordinateN(pass.coordinates.size - 1)

            // passA lying between pass[1] and pointOnPass means the point is on the extension
            // beyond the start.
            if (isPointOnSegment(passA, pass.getCoordinateN(1), pointOnPass)) {
                distAToP = GeodeticUtils.distanceAndBearing(passA.y, passA.x, pointOnPass.y, pointOnPass.x)[0]
                distBToP = pass.geodeticLength + distAToP
            } else if (isPointOnSegment(passB, pass.getCoordinateN(pass.coordinates.size - 2), pointOnPass)) {
                distBToP = GeodeticUtils.distanceAndBearing(passB.y, passB.x, pointOnPass.y, pointOnPass.x)[0]
                distAToP = pass.geodeticLength + distBToP
            } else {
                // If the point is off the pass and beyond neither end, both entries are its direct
                // distance from the first point.
                distAToP = GeodeticUtils.distanceAndBearing(passA.y, passA.x, pointOnPass.y, pointOnPass.x)[0]
                distBToP = distAToP
            }
        }

        return arrayOf(distAToP, distBToP)
    }


    /**
     * Closes a near-ring by appending, in place, a point on the bearing from the last point to the
     * first, stopping MIN_ALMOST_CLOSE_DISTANCE short of the first. Example: a gap of 50 adds a
     * point 50-1e-7 from the last point. Returns true only when a point was appended.
     */
    fun almostClose(sequence: LatLngSequence): Boolean {
        val distanceAndBearing = GeodeticUtils.distanceAndBearing(
            sequence[sequence.size - 1].latitude,
            sequence[sequence.size - 1].longitude,
            sequence[0].latitude,
            sequence[0].longitude
        )
        if (distanceAndBearing[0] > MIN_ALMOST_CLOSE_DISTANCE) {
            val displacedPoint = GeodeticUtils.displacePoint(
                sequence[sequence.size - 1].latitude,
                sequence[sequence.size - 1].longitude,
                distanceAndBearing[1],
                distanceAndBearing[0] - MIN_ALMOST_CLOSE_DISTANCE
            )
            sequence.add(LatLng(displacedPoint[0], displacedPoint[1]))
            return true
        }
        return false
    }


    /**
     * Returns +1 or -1: geometries of up to 4 coordinates use the per-edge foot method, and larger
     * ones use vertex bearings to the centroid.
     */
    fun detectCentroidSide(geometry: Geometry): Int {
        return if (geometry.coordinates.size <= 4) detectCentroidSideSmallGeometry(geometry)
        else detectCentroidSideBigGeometry(geometry)
    }

    /**
     * Removes spikes: if the bearing into a middle vertex from its predecessor and the bearing
     * into it from its successor differ by under 7 degrees, the path doubles back there. Example:
     * 90 from the predecessor and 93 from the successor.
     */
    fun findAndFixStickOuts(line: LineString): LineString {
        val minimalAcceptableBearingDif = 7
        val coordinates = ArrayList<Coordinate>(line.coordinates.size)
        coordinates.addAll(line.coordinates)
        var isStickOutsFound: Boolean = false

        var index = 0
        while (index < coordinates.size - 2) {
            val bearing1 = calcBearing(coordinates[index], coordinates[index + 1]).roundToInt()
            val bearing2 = calcBearing(coordinates[index + 2], coordinates[index + 1]).roundToInt()
            val dif = abs(bearing1 - bearing2).let { minOf(it, 360 - it) }

            // After removing a vertex, index steps back so that the new triple at the same
            // position is checked again.
            if (dif < minimalAcceptableBearingDif) {
                isStickOutsFound = true
                coordinates.removeAt(index + 1)
                index--
            }

            index++
        }

        // A rounded last-segment bearing exactly equal to the bearing from point 1 to point 0
        // marks a spike at the start. The last point is replaced by point 1 and point 0 is
        // dropped, so a ring stays closed at point 1.
        val lastBearing = calcBearing(coordinates[coordinates.size - 2], coordinates[coordinates.size - 1]).roundToInt()
        val firstBearing = calcBearing(coordinates[1], coordinates[0]).roundToInt()
        val dif = lastBearing == firstBearing

        if (dif) {
            isStickOutsFound = true
            coordinates[coordinates.size - 1] = coordinates[1]
            coordinates.removeAt(0)
        }


        return if (isStickOutsFound) line.factory.createLineString(coordinates.toTypedArray()) else line
    }

    /**
     * Visits lines in key order. Any exception from intersects counts as an intersection, and an
     * empty map gives false.
     */
    fun isIntersectsAny(lineToCheck: LineString, linesMightIntersect: TreeMap<Int, LineString>): Boolean {
        for (linMightIntersect in linesMightIntersect.values) {
            val isIntersects = try {
                lineToCheck.intersects(linMightIntersect)
            } catch (e: Exception) {
                true
            }
            if (isIntersects) return true
        }

        return false
    }

    /**
     * Only a null result is replaced by the input; exceptions thrown inside checkAndRemoveHoles
     * are not caught.
     */
    fun safelyCheckAndRemoveHoles(multiLineString: MultiLineString): MultiLineString {
        return checkAndRemoveHoles(multiLineString) ?: multiLineString
    }


    /**
     * Keeps only the closed sub-line whose polygon has the largest planar area. Lines of zero area
     * never beat the initial 0, so the result can be null.
     */
    private fun checkAndRemoveHoles(multiLineString: MultiLineString): MultiLineString? {
        var maxArea = 0.0
        var maxExteriorLineString: LineString? = null
        val factory = multiLineString.factory

        for (i in 0 until multiLineString.numGeometries) {
            val subgeometry = multiLineString.getGeometryN(i)
            if (subgeometry is LineString) {
                // Only sub-lines whose first and last coordinates are equal are treated as rings.
                if (subgeometry.coordinates.size >= 2 && subgeometry.coordinates[0] == subgeometry.coordinates[subgeometry.coordinates.size - 1]) {
                    val exteriorPolygon = factory.createPolygon(subgeometry.coordinates)
                    if (exteriorPolygon.area > maxArea) {
                        maxExteriorLineString = subgeometry
                        maxArea = exteriorPolygon.area
                    }
                }
            }
        }

        return maxExteriorLineString?.let { factory.createMultiLineString(arrayOf(it)) }
    }




    fun safelyCheckAndRemoveHoles(multiPolygon: MultiPolygon): MultiPolygon {
        return checkAndRemoveHoles(multiPolygon) ?: multiPolygon
    }


    /**
     * Rebuilds each polygon from its exterior ring alone, which drops its interior rings, then
     * keeps the largest by planar area wrapped in a one-element MultiPolygon.
     */
    private fun checkAndRemoveHoles(multiPolygon: MultiPolygon): MultiPolygon? {
        var maxArea = 0.0
        var maxExteriorPolygon: Polygon? = null
        val factory = multiPolygon.factory

        for (i in 0 until multiPolygon.numGeometries) {
            val subgeometry = multiPolygon.getGeometryN(i)
            if (subgeometry is Polygon) {
                val exteriorRing = subgeometry.exteriorRing
                if (exteriorRing != null) {
                    if (exteriorRing.getCoordinateN(0) == exteriorRing.getCoordinateN(exteriorRing.coordinates.size - 1)) {
                        val exteriorPolygon = factory.createPolygon(exteriorRing.coordinates)
                        if (exteriorPolygon.area > maxArea) {
                            maxExteriorPolygon = exteriorPolygon
                            maxArea = exteriorPolygon.area
                        }
                    }
                }
            }
        }

        return maxExteriorPolygon?.let { factory.createMultiPolygon(arrayOf(it)) }
    }

    /**
     * For each edge, clamps the centroid's foot to the edge (projectionFactor below 0 gives the
     * start, above 1 the end) and takes the bearing from that foot to the centroid. Edges vote by
     * the turn of that bearing, and the sign of the sum is returned, with 1 when the sum is 0.
     */
    private fun detectCentroidSideSmallGeometry(geometry: Geometry): Int {
        var sum = 0
        // -1 marks the first edge, since normalised bearings are never negative.
        var prewBearing = -1.0
        for (i in 0..(geometry.coordinates.size - 2)) {
            val bufferSegment = LineSegment(geometry.coordinates[i], geometry.coordinates[i + 1])
            val p = bufferSegment.projectionFactor(geometry.centroid.coordinate)
            val segmentPoint = when {
                p < 0 -> geometry.coordinates[i]
                p > 1 -> geometry.coordinates[i + 1]
                else -> bufferSegment.project(geometry.centroid.coordinate)
            }

            val segmentBearing =
                    normalizeAngle360(calcBearing(segmentPoint, geometry.centroid.coordinate))

            sum += when {
                // The first edge votes by where the centroid lies relative to the edge direction:
                // under 180 gives +1 (right), otherwise -1.
                prewBearing < 0 -> {
                    val segmentStraightLineBearing =
                        normalizeAngle360(
                            segmentBearing - calcBearing(
                                geometry.coordinates[i],
                                geometry.coordinates[i + 1]
                            )
                        )
                    when {
                        segmentStraightLineBearing < 180 -> 1
                        else -> -1
                    }
                }
                // Later edges vote by whether the bearing rose or fell compared with the previous
                // edge. The raw [0,360) values are compared, so 350 followed by 10 counts as a
                // fall.
                segmentBearing > prewBearing -> {
                    1
                }
                segmentBearing < prewBearing -> {
                    -1
                }
                else -> {
                    0
                }
            }
            prewBearing = segmentBearing
        }
        return when {
            sum ==0 -> 1
            else -> sum / abs(sum)
        }
    }

    /**
     * Counts rises and falls of the bearing from each vertex to the centroid, from vertex 0 up to
     * the second-to-last vertex. Example: 10, 100, 190, 280 give three rises, so the result is 1;
     * a sum of 0 also gives 1.
     */
    private fun detectCentroidSideBigGeometry(geometry: Geometry): Int {
        var sum = 0
        var prewBearing = normalizeAngle360(
            calcBearing(
                geometry.coordinates[0],
                geometry.centroid.coordinate
            )
        )

        // The last coordinate is excluded; for a ring it repeats vertex 0.
        for (i in 1..(geometry.coordinates.size - 2)) {
            val bearing = normalizeAngle360(
                calcBearing(
                    geometry.coordinates[i],
                    geometry.centroid.coordinate
                )
            )
            sum += when {
                bearing > prewBearing -> {
                    1
                }
                bearing < prewBearing -> {
                    -1
                }
                else -> {
                    0
                }
            }
            prewBearing = bearing
        }
        return when {
            sum ==0 -> 1
            else -> sum / abs(sum)
        }
    }


    fun MultiPoint.toList(): List<Coordinate> {
        return (0 until numPoints).map { getGeometryN(it).coordinate }
    }

    fun MultiPoint.toArray(): Array<Coordinate> {
        return Array(numPoints) { getGeometryN(it).coordinate }
    }

    /**
     * Builds a new MultiPoint with point appended; the receiver is not changed.
     */
    operator fun MultiPoint.plus(point: Coordinate): MultiPoint {
        return factory.createMultiPoint(toArray() + point)
    }

    /**
     * Never produces an empty MultiPoint: a single point is kept and the receiver is returned.
     */
    fun MultiPoint.minusLast(): MultiPoint {
        return if (numPoints > 1) {
            factory.createMultiPoint(toArray().copyOfRange(0, numPoints - 1))
        } else this
    }

    /**
     * Removes the first equal coordinate; if there is none, the new MultiPoint holds the same
     * points.
     */
    fun MultiPoint.minusPoint(point: Coordinate) = factory.createMultiPoint(toList().toMutableList()
    .apply { remove(point) }
    .toTypedArray())


    /**
     * Moves the CycledArray's position to startPoint, then steps in direction and collects each
     * element returned until endPoint has been added. The LinkedHashSet drops repeats and keeps
     * the order. If either point is missing, the result is an empty list and the array is not
     * moved.
     */
    fun traverseAndAddPoints(perimeterToTraverse: CycledArray<Coordinate>, startPoint: Coordinate, endPoint: Coordinate, direction: Direction): List<Coordinate>
    {
            if (perimeterToTraverse.contains(startPoint) && perimeterToTraverse.contains(endPoint)) {
                perimeterToTraverse.setIndex(perimeterToTraverse.indexOfFirst { it == startPoint })
                val result = LinkedHashSet<Coordinate>()
                var currentPoint = startPoint

                require(perimeterToTraverse.contains(endPoint)) { "End point is not present in the perimeter" }
                                while (currentPoint != endPoint)
                {
                    currentPoint = if (direction == Direction.ASCENDING) perimeterToTraverse.takeAndNext() else perimeterToTraverse.takeAndPrevious()
                    result.add(currentPoint)

                }
                return result.toList()
            } else {
                return emptyList()
            }

    }


    /**
     * Builds a perimeter with the given points inserted between the ends of the edge they lie on,
     * ordered by geodetic distance from the edge start. Example: points 30 and 10 from A on edge
     * A-B give A, p10, p30, B. Points on no edge are dropped, and an empty perimeter makes first()
     * throw.
     */
    fun mergePointsAndPerimeter(perimeter: List<Coordinate>, points: List<Coordinate>) : CycledArray<Coordinate> {
        val result: MutableList<Coordinate> = mutableListOf()
        result.add(perimeter.first())
        val currentPoints = points.toMutableList()

        for (index in 0 until perimeter.lastIndex){
                val pointsOnPerimeter = ArrayList<Pair<Double, Coordinate>>()
                // Uses the three-argument isPointOnLine, which checks the third argument against
                // the edge from the first to the second.
                currentPoints.forEach {
                    when {
                        isPointOnLine(perimeter[index], perimeter[index + 1], it) -> pointsOnPerimeter.add(calcDistance(listOf(perimeter[index], it)) to it)
                    }
                }
                pointsOnPerimeter.sortedBy { it.first }.forEach { result.add(it.second) }
                // A point is used once, with the first edge that holds it. A point equal to an
                // edge's end vertex is added and then that vertex is added too, so the coordinate
                // repeats.
                currentPoints.removeAll(pointsOnPerimeter.map { it.second })
                result.add(perimeter[index + 1])
            }
            return CycledArray(result.toTypedArray())
    }

    /**
     * Walks ascending from pointA, adding leg lengths, and returns DESCENDING as soon as the total
     * passes half the perimeter. Otherwise it returns ASCENDING when under half and DESCENDING on
     * an exact half. If either point is missing, the result is ASCENDING.
     */
    fun getShortestDirectionOnLine(perimeter: CycledArray<Coordinate>, pointA: Coordinate, pointB: Coordinate): Direction {
        if (perimeter.contains(pointA) && perimeter.contains(pointB)){
            val halfPerimeter = calcDistance((perimeter.toList())) / 2.0
            val startIndex = perimeter.indexOfFirst { it == pointA }
            perimeter.resetLoops()
            perimeter.setIndex(startIndex)
            var perimeterBetweenPointsAsc = 0.0

            // Each step adds the leg between the element takeAndNext returns and the element take
            // reads next.
            while (perimeter.take() != pointB) {
                perimeterBetweenPointsAsc += calcDistance(listOf(perimeter.takeAndNext(), perimeter.take()))
                if (halfPerimeter < perimeterBetweenPointsAsc) return Direction.DESCENDING
            }

            return if (halfPerimeter > perimeterBetweenPointsAsc) Direction.ASCENDING else Direction.DESCENDING
        }
        return Direction.ASCENDING
    }

    /**
     * Finds the closest perimeter point, falling back to a vertex if needed. It fails with a
     * message-less Exception when that point lies on the headland polyline; the headland is only
     * checked when it has at least two points.
     */
    fun findClosestPointOnPerimeter(perimeter: LineString, headlandPerimeter: List<Coordinate>, originalPoint: Coordinate): Result<Coordinate> {
        val pointOnPerimeter = findClosestPrecisePointOnLine(originalPoint, perimeter.coordinateSequence)
        if (headlandPerimeter.size >= 2) {
            val headLineString = perimeter.factory.createLineString(headlandPerimeter.toTypedArray())
            if (isPointOnLine(pointOnPerimeter, headLineString)) {
                return Result.failure(Exception())
            }
        }
        return Result.success(pointOnPerimeter)
    }

    /**
     * Checks whether c lies on segment a-b, using the argument order (a, b, c), unlike
     * isPointOnSegment. The test is |ac|+|bc| against |ab| within 1e-6, with lengths from
     * VectorUtils in coordinate units.
     */
    @JvmStatic
    fun isPointOnLine(a: Coordinate, b: Coordinate, c: Coordinate): Boolean {
        val ab: Pair<Double, Double> = VectorUtils.createVectorFromCoordinates(a, b)
        val ac: Pair<Double, Double> = VectorUtils.createVectorFromCoordinates(a, c)
        val bc: Pair<Double, Double> = VectorUtils.createVectorFromCoordinates(b, c)
        return with(VectorUtils) { abs((ac.length() + bc.length()) - ab.length()) < 0.000001 }
    }

    fun getGeometries(geometry: Geometry): List<Geometry> {
        val geometries: MutableList<Geometry> = mutableListOf()
        for (index in 0..<geometry.numGeometries) {
            geometries.add(geometry.getGeometryN(index))
        }
        return geometries
    }

    /**
     * LinearRing must be matched before LineString because it is a subclass. An open LineString of
     * 4 or more points gets its first point appended to close it, e.g. 4 points become a 5-point
     * ring.
     */
    private fun Geometry.asPolygonOrNull(): Polygon? {
        return when (this) {
            is Polygon -> this
            is LinearRing -> this.factory.createPolygon(this)
            is LineString -> {
                if (this.numPoints < 4) null else {
                val coords = this.coordinates
                // equals2D ignores z, so a line whose ends differ only in z counts as already
                // closed.
                val closed = if (coords.first().equals2D(coords.last())) coords else coords + coords.first()
                if (closed.size < 4) null else this.factory.createPolygon(this.factory.createLinearRing(closed))
                }
            }
            else -> null
        }
    }

    /**
     * Builds a conforming Delaunay triangulation with the polygon as both sites and constraints.
     * Triangles cover the convex hull, so the centroid filter below removes those in concavities
     * and holes. Any geometry that asPolygonOrNull cannot convert throws IllegalArgumentException.
     */
    fun Geometry.triangulatePolygon(): List<List<Coordinate>> {
        val poly = asPolygonOrNull() ?: throw IllegalArgumentException("Cannot triangulate ${this.geometryType}")

        val builder = ConformingDelaunayTriangulationBuilder().apply {
            setSites(poly)
            setConstraints(poly)
        }
        val triangles: Geometry = builder.getTriangles(poly.factory)
        // Keep only triangles whose *centroid* lies inside the outer shell and
        // outside every hole.
        val shell = poly.getExteriorRing().toPolygon()
        val holes = poly.holes
        Log.d("triangulatePolygon", holes.toString())
        Log.v("triangulatePolygon","shell = $shell")
        // Each triangle is returned as its first three coordinates, which drops the ring's closing
        // repeat.
        return triangles
            .run {
                (0 until numGeometries).map {
                    getGeometryN(it)
                }
            }
            .filter { geom ->
                val c = geom.centroid
                shell.contains(c) && holes.none { it.contains(c) }
            }
            .map { it.coordinates.slice(0..2) }
    }

    /**
     * Turns each interior ring into a polygon through LineString.toPolygon.
     */
    val Polygon.holes: List<Polygon>
        get() = (0 until numInteriorRing).map { getInteriorRingN(it).toPolygon() }

    /**
     * Removes, in place, any point closer than minimumPossibleDistance to the point before it,
     * without advancing the index, so the next neighbour is tested against the same point.
     * Example: ring A, B, C, A with C-A at 0.05 becomes A, B, A.
     */
    fun checkIfCoordinatesAreDistancedEnough(coordinates: MutableList<Coordinate>, minimumPossibleDistance: Double = .13) {
        var isRingCoordinates = coordinates.size >= 2 && coordinates[0] == coordinates[coordinates.size -  1]
        var coordinateIndex = 0
        while (coordinateIndex < coordinates.size - 1) {
            val distance = distanceAndBearing(coordinates[coordinateIndex], coordinates[coordinateIndex + 1])[0]
            if (distance < minimumPossibleDistance) {
                // In a ring, when the close pair is the last two points, the point before the
                // closing one is removed, so the ring stays closed.
                coordinates.removeAt(if (isRingCoordinates && coordinateIndex + 1 == coordinates.size - 1) coordinateIndex else coordinateIndex + 1)
            } else
                coordinateIndex++
        }
    }

    /**
     * Rounds each coordinate in place to the given model's grid.
     */
    fun makePrecise(coordinates: List<Coordinate>, precisionModel: PrecisionModel) {
        for (h in coordinates.indices) {
            precisionModel.makePrecise(coordinates[h])
        }
    }


    @JvmStatic fun calculateLength(line: LineString) = line.geodeticLength

    /**
     * Appends the first coordinate when the line is open. JTS rejects a LinearRing of fewer than 4
     * coordinates with IllegalArgumentException.
     */
    fun LineString.toPolygon(): Polygon = factory.createPolygon(factory.createLinearRing( if(isClosed) coordinates else coordinates + coordinates.first()))


    /**
     * The plain-call form of [MultiPoint.plus] for callers outside this object.
     */
    @JvmStatic
    @JvmName("plusCoordinate")
    fun plus(multiPoint: MultiPoint, coordinate: Coordinate): MultiPoint = multiPoint.plus(coordinate)
}
