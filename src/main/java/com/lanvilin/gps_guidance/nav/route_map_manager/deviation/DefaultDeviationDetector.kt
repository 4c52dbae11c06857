/*
 * Works out how far a position lies from a reference line and on which side of it, from a line, a
 * coordinate and a heading given through the setters. Each setter clears the cached result when
 * its input changes, and the getters run calculateDeviation lazily when the cache is stale. The
 * calculation projects the coordinate onto only the part of the line clipped by a buffer polygon
 * around the position. That buffer is rebuilt when the position moves a third of the coverage
 * width away from its center, and widened to reach the line when the clip comes out empty.
 */
package com.lanvilin.gps_guidance.nav.route_map_manager.deviation

import com.lanvilin.passbuilder.buffer_area.BufferAreaBuilder
import com.lanvilin.passbuilder.extention.isEmpty
import com.lanvilin.passbuilder.pass_builder.builder.PassBuilder
import com.lanvilin.passbuilder.projector.CoordinateProjector
import com.lanvilin.passbuilder.util.GeometryUtils
import com.alvorix.lanvilin.lanviLinSettings
import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.GeometryFactory
import com.vividsolutions.jts.geom.LineString
import com.vividsolutions.jts.geom.MultiLineString
import java.math.BigDecimal
import java.math.RoundingMode

class DefaultDeviationDetector(
    val coverageWidth: Double,
    val factory: GeometryFactory
) : DeviationDetector {

    /**
     * Rebuild threshold for the buffer: with a coverageWidth of 30, the buffer is rebuilt only
     * after the position moves 10 or more from its center.
     */
    private val maximumDistanceFromBufferCenter = coverageWidth / 3

    private val coordinateProjector = CoordinateProjector()
    private val bufferAreaBuilder = BufferAreaBuilder(factory)

    /**
     * The buffer polygon, its center and the clipped line belong together, and resetBufferArea
     * clears all three at once.
     */
    private var bufferArea = PassBuilder.EMPTY_POLYGON

    private var bufferAreaCenter = PassBuilder.EMPTY_COORDINATE

    private var bufferMultiLineString = PassBuilder.EMPTY_MULTI_LINE_STRING

    /**
     * Cache flag: each setter clears it on a changed input, and calculateDeviation sets it only on
     * its successful exits.
     */
    private var isDeviationCalculated = false

    /**
     * While this is true, setCoordinate and setBearing ignore new values and getDeviation skips
     * recalculating.
     */
    private var isCalculating = false

    private var line: LineString = PassBuilder.EMPTY_LINE
    private var coordinate: Coordinate = PassBuilder.EMPTY_COORDINATE
    private var bearing: Double = 0.0

    /**
     * Read once at construction; it decides whether getDeviationValue reports deviation or
     * distance.
     */
    private val isShowDeviation = lanviLinSettings.getPref("SHOW_LINE_DEVIATION", false)

    private var deviation = Double.NaN
    private var distance = Double.NaN
    private var side: Side = Side.MIDDLE
    /**
     * Becomes -1 when the heading points roughly against the closest segment's direction, and 1
     * otherwise.
     */
    private var reverseBearingCoefficient = 1

    override fun setLine(line: LineString) {
        if (this.line == line) return
        // Clearing the old buffer first stops a clip of the previous line from being reused for
        // the new one.
        resetBufferArea()
        this.line = line
        updateBufferArea()
        isDeviationCalculated = false
    }

    override fun setCoordinate(coordinate: Coordinate) {
        // Inputs are frozen during a calculation so the projection and the side test use the same
        // position.
        if (this.coordinate != coordinate && !isCalculating) {
            this.coordinate = coordinate
            updateBufferArea()
            isDeviationCalculated = false
        }
    }

    /**
     *  Check if we need to regenerate buffer area.
     */
    private fun updateBufferArea() {
        // Check if we need to recalculate buffer area
        if (bufferAreaCenter == coordinate || coordinate.isEmpty()) {
            // Nothing to rebuild when no position is set yet or the position equals the current
            // center.
            return
        } else {
            val distance = GeometryUtils.calcDistance(bufferAreaCenter, coordinate)
            if (distance < maximumDistanceFromBufferCenter) {
                return
            }
        }
        // Create new buffer area
        val newBufferAreaCenter = Coordinate(coordinate)
        // A copy is stored so the center stays put if the caller later mutates the coordinate it
        // passed in.
        bufferAreaCenter = newBufferAreaCenter
        // Generate buffer area around current coordinate
        bufferArea =
            try {
                bufferAreaBuilder.build(bufferAreaCenter, coverageWidth)
            } catch (e: Exception) {
                // A failed build yields an empty polygon, and buildBufferMultiLineString then
                // falls back to the whole line.
                PassBuilder.EMPTY_POLYGON
            }
        // Build buffer zone multi-line string based on line intersection with buffer area
        bufferMultiLineString = buildBufferMultiLineString()

        // If the intersection is empty, rebuild the buffer area with a radius that reaches the line
        val isBufferMutliLineStringEmpty = try {
            bufferMultiLineString.isEmpty
        } catch (e: Exception) {
            true
        }
        // Widening step: the buffer is rebuilt with a radius large enough to reach a sampled
        // vertex of the line.
        if (isBufferMutliLineStringEmpty && !line.isEmpty) {
            val radius = findBiggerBufferRadius(bufferAreaCenter, line)
            bufferArea =
                try {
                     bufferAreaBuilder.build(bufferAreaCenter, radius)
                } catch (e: Exception) {
                    PassBuilder.EMPTY_POLYGON
                }
            bufferMultiLineString = buildBufferMultiLineString()
        }
    }

    /**
     * Returns coverageWidth plus the smallest distance from the center to the first vertex and the
     * vertices at a quarter, half and three quarters of the line, plus the last vertex for an open
     * line. For 8 vertices that samples indices 0, 2, 4, 6 and 7; if the nearest of these is 50
     * away and coverageWidth is 20, the radius is 70.
     */
    private fun findBiggerBufferRadius(center: Coordinate, line: LineString): Double {
        val randomCoordinatesToCheck = mutableListOf<Coordinate>()
        val coordinate1 = line.coordinates[line.coordinates.size / 4]
        randomCoordinatesToCheck.add(coordinate1)
        val coordinate2 = line.coordinates[line.coordinates.size / 2]
        randomCoordinatesToCheck.add(coordinate2)
        val coordinate3 = line.coordinates[line.coordinates.size * 3 / 4]
        randomCoordinatesToCheck.add(coordinate3)
        // On a closed line the last vertex equals the first, which is already measured.
        if (!line.isClosed) {
            randomCoordinatesToCheck.add(line.coordinates.last())
        }
        var distance = GeometryUtils.calcDistance(center, line.coordinates.first())
        for (coordinate in randomCoordinatesToCheck) {
            val newDistance = GeometryUtils.calcDistance(center, coordinate)
            if (distance > newDistance) {
                distance = newDistance
            }
        }

        return coverageWidth + distance
    }

    private fun buildBufferMultiLineString(): MultiLineString {
        // Lines with fewer than 5 coordinates, or an empty buffer, are used whole, wrapped as a
        // single-element MultiLineString.
        if (line.coordinates.size < MINIMUM_LINE_SIZE_FOR_BUFFERING || bufferArea.isEmpty())
            return MultiLineString(arrayOf(line), factory)
        // A non-line intersection result, such as a point or an empty collection, becomes an empty
        // MultiLineString, which triggers widening in updateBufferArea.
        val geometry = line.intersection(bufferArea)
        return when (geometry) {
            is MultiLineString -> geometry
            is LineString -> MultiLineString(arrayOf(geometry), factory)
            else -> PassBuilder.EMPTY_MULTI_LINE_STRING
        }
    }

    private fun resetBufferArea() {
        bufferArea = PassBuilder.EMPTY_POLYGON
        bufferAreaCenter = PassBuilder.EMPTY_COORDINATE
        bufferMultiLineString = PassBuilder.EMPTY_MULTI_LINE_STRING
    }

    override fun setBearing(bearing: Double) {
        if (this.bearing != bearing && !isCalculating) {
            this.bearing = GeometryUtils.normalizeAngle360(bearing)
            isDeviationCalculated = false
        }
    }

    override suspend fun getDeviation(): Double {
        // isEnoughParameters throws NotEnoughParametersException when an input is missing, so
        // callers get that exception.
        if (!isEnoughParameters()) return Double.NaN

        // A call made during a running calculation returns the stored value without recalculating.
        if (!isDeviationCalculated && !isCalculating) {
            calculateDeviation()
        }

        return getDeviationValue()
    }

    override fun getSide(): Side {
        if (!isEnoughParameters()) return Side.MIDDLE

        if (!isDeviationCalculated) {
            calculateDeviation()
        }

        return side
    }

    override fun getReverseBearingCoefficient(): Int {
        if (!isEnoughParameters()) return 0

        if(!isDeviationCalculated) {
            calculateDeviation()
        }

        return reverseBearingCoefficient
    }

    /**
     * Reads the stored value without calculating. With rounding to 4 places HALF_UP, 0.00094
     * becomes 0.0009 and counts as very small, while 0.00096 becomes 0.0010 and does not.
     */
    override fun isDeviationVerySmall(): Boolean {
        // A deviation that rounds below the limit at the rounding scale is treated as no deviation.
        val deviation = getDeviationValue()

        if(deviation.isNaN())
            return false

        return BigDecimal(deviation)
            .setScale(ROUNDING_DEVIATION_SCALE, RoundingMode.HALF_UP)
            .toDouble() < VERY_SMALL_DEVIATION_LIMIT
    }

    /**
     * Every exit path, whether it returns or throws, resets isCalculating so that later setter
     * calls are accepted again.
     */
    private fun calculateDeviation() {
        isCalculating = true
        if (!isEnoughParameters()) {
            isDeviationCalculated = false
            isCalculating = false
            return
        }

        if (line.coordinates.size < 2) {
            isCalculating = false
            throw InvalidLineException("line.coordinates.size < 2")
        }

        // The clip can still be empty, for example when the line was set before any coordinate, so
        // the buffer is built now.
        if (bufferMultiLineString.isEmpty) { updateBufferArea() }

        val coordinateProjectionData = try {
            coordinateProjector.projectCoordinateToMultiLine(
                coordinate,
                bufferMultiLineString
            )
        } catch (e: Exception) {
            isCalculating = false
            throw e
        }

        deviation = coordinateProjectionData.deviation
        distance = coordinateProjectionData.distance

        // This exit leaves reverseBearingCoefficient at its previous value.
        if (isDeviationVerySmall()) {
            side = Side.MIDDLE
            isDeviationCalculated = true
            isCalculating = false
            return
        }

        val isPointOnLine = GeometryUtils.isPointOnAnyLine(coordinate, bufferMultiLineString)
        if (isPointOnLine) {
            side = Side.MIDDLE
            isDeviationCalculated = true
            isCalculating = false
            return
        }

        // A closest segment with both ends empty clears the buffer so that the next call rebuilds
        // it from scratch.
        if (coordinateProjectionData.closestSegment.p0.isEmpty()
            && coordinateProjectionData.closestSegment.p1.isEmpty()
        ) {
            isDeviationCalculated = false
            resetBufferArea()
            isCalculating = false
            throw InvalidSegmentException("coordinateProjectionData.closestSegment.p0.isEmpty() && coordinateProjectionData.closestSegment.p1.isEmpty()")

        }
        val segmentBearing = coordinateProjectionData.closestSegmentBearing

        // A segment bearing of 10 with a heading of 200 gives a difference of 170, so the
        // coefficient is -1; a heading of 30 gives 340, so it is 1.
        val difference = GeometryUtils.normalizeAngle360(segmentBearing - bearing)
        reverseBearingCoefficient = if (difference > REVERSE_BEARING_RANGE_START && difference < REVERSE_BEARING_RANGE_END) -1 else 1

        // The projected point is used when it falls within the segment; otherwise the segment's
        // nearest coordinate is used.
        val bearingToClosestCoordinate = if (coordinateProjectionData.isProjectionOnSegment) {
            GeometryUtils.normalizeAngle360(coordinateProjectionData.bearingToProjection)
        } else {
            GeometryUtils.normalizeAngle360(coordinateProjectionData.bearingToClosestCoordinate)
        }

        val bearingDifference = GeometryUtils.normalizeAngle360(bearingToClosestCoordinate - bearing)

        // With a heading of 0, a line point at bearing 90 gives -1 (LEFT) and one at bearing 270
        // gives 1 (RIGHT). A difference outside the range 0 to 360, such as NaN, throws.
        val side = when {
            bearingDifference >= RIGHT_BEARING_SIDE_START && bearingDifference < LEFT_BEARING_SIDE_START -> -1
            bearingDifference >= LEFT_BEARING_SIDE_START && bearingDifference < LEFT_BEARING_SIDE_END -> 1
            else -> {
                isCalculating = false
                throw InvalidLineToCoordinateBearingException("bearingDifference is $bearingDifference")
            }
        }

        this.side = if (side == 1) Side.RIGHT else Side.LEFT
        isCalculating = false
        isDeviationCalculated = true
    }

    override fun isAllParametersSet(): Boolean {
        // Turns the missing-parameter exception into false.
        return try {
            isEnoughParameters()
        } catch (e: Exception) {
            false
        }
    }

    private fun isEnoughParameters(): Boolean {
        if (!hasLine()) {
            throw NotEnoughParametersException("Parameter \"line\" is missing")
        }
        if (!hasCoordinate()) {
            throw NotEnoughParametersException("Parameter \"coordinate\" is missing")
        }
        if (!hasBearing()) {
            throw NotEnoughParametersException("Parameter \"bearing\" is missing")
        }
        return true
    }

    override fun hasLine(): Boolean {
        return !line.isEmpty
    }

    override fun hasCoordinate(): Boolean {
        // A coordinate whose x or y is NaN counts as not set.
        return coordinate != PassBuilder.EMPTY_COORDINATE && !coordinate.x.isNaN() && !coordinate.y.isNaN()
    }

    override fun hasBearing(): Boolean {
        return !bearing.isNaN()
    }

    private fun getDeviationValue() : Double {
        return if(isShowDeviation) deviation else distance
    }

    companion object {
        private const val MINIMUM_LINE_SIZE_FOR_BUFFERING = 5

        private const val ROUNDING_DEVIATION_SCALE = 4

        /**
         * The limit to count deviation is very small. See [isDeviationVerySmall] function for details.
         */
        private const val VERY_SMALL_DEVIATION_LIMIT = 0.001

        /**
         * Only a difference strictly between 90 and 270 counts as reversed; exactly 90 or 270
         * keeps the coefficient at 1.
         */
        private const val REVERSE_BEARING_RANGE_START = 90.0
        private const val REVERSE_BEARING_RANGE_END = 270.0
        private const val RIGHT_BEARING_SIDE_START = 0.0
        private const val LEFT_BEARING_SIDE_START = 180.0
        private const val LEFT_BEARING_SIDE_END = 360.0
    }
}
