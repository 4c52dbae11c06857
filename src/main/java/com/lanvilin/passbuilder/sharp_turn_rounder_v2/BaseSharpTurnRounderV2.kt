/*
 * Walks the mutable coordinate list with a three-index frame (previous, current, next) and
 * replaces each sharp vertex with a chord-approximated arc of turnRadius, editing the list in
 * place and returning it. Each pass of roundSharpTurns builds a TurnAngle at the current vertex,
 * then either skips it, merges away a segment too short to fit the arc, or splices in arc points
 * and moves the frame past them. The fields turnAngle, inSegmentData and outSegmentData carry
 * results from one step to the next within a pass, so the steps must run in loop order. Subclasses
 * supply the frame and may override the handlers and canProceed.
 */
package com.lanvilin.passbuilder.sharp_turn_rounder_v2

import com.lanvilin.passbuilder.sharp_turn_rounder_v2.data.TurnSegmentData
import com.lanvilin.passbuilder.sharp_turn_rounder_v2.index_frame.CoordinateIndexFrame
import com.lanvilin.passbuilder.sharp_turn_rounder_v2.turn.TurnAngle
import com.lanvilin.passbuilder.sharp_turn_rounder_v2.turn.TurnAngleException
import com.lanvilin.passbuilder.u_turn.arch_builder.ArchParameters
import com.lanvilin.passbuilder.u_turn.arch_builder.ChordArchBuilder
import com.lanvilin.passbuilder.util.GeodeticUtils
import com.lanvilin.passbuilder.util.GeometryUtils
import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.LineSegment
import kotlin.math.sin

abstract class BaseSharpTurnRounderV2(
        protected val lineCoordinates: MutableList<Coordinate>,
        protected val turnRadius: Double
) : SharpTurnRounderV2 {

    protected var processedAllCoordinates: Boolean = false
    protected var turnAngle: TurnAngle? = null
    protected var outSegmentData: TurnSegmentData = TurnSegmentData.EMPTY_TURN_SEGMENT_DATA
    protected var inSegmentData: TurnSegmentData = TurnSegmentData.EMPTY_TURN_SEGMENT_DATA

    /**
     * Computed once from the starting size, though inserted arcs grow the list later; for example,
     * 20 coordinates allow at most 200 passes.
     */
    private val maxIterations = lineCoordinates.size * 10

    internal abstract val coordinatesFrame: CoordinateIndexFrame

    override fun roundSharpTurns(): List<Coordinate> {
        reset()
        var iterations = 0
        // canProceed is checked before the counter, so a finished run stops without using up a
        // pass; the post-increment allows exactly maxIterations passes.
        while (canProceed() && iterations++ < maxIterations) {

            // Prepare turn angle data
            try {
                prepareTurnAngle()
            } catch (e: TurnAngleException) {
                // A vertex whose TurnAngle cannot be built is skipped; if the frame cannot
                // advance, the whole line is done.
                val isFrameMoved = coordinatesFrame.moveForward(lineCoordinates.lastIndex)
                if (!isFrameMoved) processedAllCoordinates = true
                continue
            }

            // If current turn angle is greater than max sharp turn angle, move to next coordinate
            if (!isSharpTurn(turnAngle!!)) {
                handleNotSharpTurn()
                continue
            }

            // Prepare in/out segments data
            prepareTurnSegments()

            // The in segment is checked first, and only one correction is made per pass; the frame
            // is not moved, so the merged vertex is tested again on the next pass.
            if (!isSegmentLongEnough(inSegmentData)) {
                handleShortInSegment()
                continue
            }

            if (!isSegmentLongEnough(outSegmentData)) {
                handleShortOutSegment()
                continue
            }

            // Prepare turn arch coordinates
            val archCoordinates = prepareTurnArchCoordinates()

            // Replace current turn with generated arch
            replaceSharpTurnWithArch(archCoordinates)

            // Move beyond current turn
            moveFraneBeyondArch(archCoordinates)
        }
        return lineCoordinates
    }

    protected open fun canProceed(): Boolean {
        return !processedAllCoordinates
    }

    /**
     * Any TurnAngleException thrown here is caught by the loop in roundSharpTurns.
     */
    private fun prepareTurnAngle() {
        turnAngle = TurnAngle(
                lineCoordinates[coordinatesFrame.previousIndex],
                lineCoordinates[coordinatesFrame.currentIndex],
                lineCoordinates[coordinatesFrame.nextIndex],
                turnRadius
        )
    }

    private fun isSharpTurn(turnAngle: TurnAngle): Boolean {
        // A smaller angle counts as sharper: 90 degrees is rounded, while 120 is left as it is.
        return turnAngle.turnAngleData.turnAngle <= MAX_SHARP_TURN_ANGLE
    }

    protected open fun handleNotSharpTurn() {
        val movedFrame = coordinatesFrame.moveForward(lineCoordinates.lastIndex)
        if (!movedFrame) processedAllCoordinates = true
    }

    private fun prepareTurnSegments() {
        val outSegmentDistanceAndBearing = GeometryUtils.distanceAndBearing(
                lineCoordinates[coordinatesFrame.previousIndex],
                lineCoordinates[coordinatesFrame.currentIndex]
        )
        outSegmentData = TurnSegmentData(
                LineSegment(
                        lineCoordinates[coordinatesFrame.previousIndex],
                        lineCoordinates[coordinatesFrame.currentIndex]
                ),
                outSegmentDistanceAndBearing[0],
                outSegmentDistanceAndBearing[1]
        )

        val inSegmentDistanceAndBearing = GeometryUtils.distanceAndBearing(
                lineCoordinates[coordinatesFrame.currentIndex],
                lineCoordinates[coordinatesFrame.nextIndex]
        )
        inSegmentData = TurnSegmentData(
                LineSegment(
                        lineCoordinates[coordinatesFrame.currentIndex],
                        lineCoordinates[coordinatesFrame.nextIndex]
                ),
                inSegmentDistanceAndBearing[0],
                inSegmentDistanceAndBearing[1]
        )
    }

    /**
     * Needs turnAngle, so it is valid only after prepareTurnAngle in the same pass.
     */
    protected fun isSegmentLongEnough(turnSegmentData: TurnSegmentData): Boolean {
        return (turnSegmentData.length >= turnAngle!!.minimumSegmentLength)
    }

    /**
     * Extends the previous-to-current segment to meet the following segment run backwards, so the
     * crossing point takes the place of the short current-to-next segment and the list shrinks by
     * one.
     */
    protected open fun handleShortInSegment() {
        val nextInSegment = LineSegment(
                lineCoordinates[
                        coordinatesFrame.getForwardedIndex(
                                coordinatesFrame.currentIndex,
                                lineCoordinates.lastIndex
                        )
                ],
                lineCoordinates[
                        coordinatesFrame.getForwardedIndex(
                                coordinatesFrame.nextIndex,
                                lineCoordinates.lastIndex
                        )
                ]
        )

        val newCrossCoordinate = GeometryUtils.extensionPoint(
                outSegmentData.segment.p0,
                outSegmentData.segment.p1,
                nextInSegment.p1,
                nextInSegment.p0,
                false
        )
        // The removal shifts later coordinates left by one, so currentIndex then addresses the
        // former next coordinate, which the crossing point overwrites.
        lineCoordinates.removeAt(coordinatesFrame.currentIndex)
        lineCoordinates[coordinatesFrame.currentIndex] = newCrossCoordinate!!
    }

    /**
     * Mirrors handleShortInSegment backwards: the segment before the out segment is extended to
     * meet the in segment run backwards.
     */
    protected open fun handleShortOutSegment() {
        val previousOutSegment = LineSegment(
                lineCoordinates[
                        coordinatesFrame.getBackwardedIndex(
                                coordinatesFrame.previousIndex,
                                lineCoordinates.lastIndex
                        )
                ],
                lineCoordinates[
                        coordinatesFrame.getBackwardedIndex(
                                coordinatesFrame.currentIndex,
                                lineCoordinates.lastIndex
                        )
                ]
        )

        val previousCrossCoordinate = GeometryUtils.extensionPoint(
                previousOutSegment.p0,
                previousOutSegment.p1,
                inSegmentData.segment.p1,
                inSegmentData.segment.p0,
                false
        )
        // After the removal, the crossing point is written over the coordinate at previousIndex.
        lineCoordinates.removeAt(coordinatesFrame.currentIndex)
        lineCoordinates[coordinatesFrame.previousIndex] = previousCrossCoordinate!!
    }

    private fun prepareTurnArchCoordinates(): MutableList<Coordinate> {
        // The arc centre lies on the bisector of the turn, at radius / sin(half angle) from the
        // vertex; for a 90 degree turn with radius 10, that is 10 / sin 45 ≈ 14.14.
        val halfOfTurnAngle = turnAngle!!.turnAngleData.turnAngle / 2.0
        // turnSide.value scales both the bisector offset and the arc end offsets, so its sign
        // selects the side of the line where the arc is built.
        val turnSideValue = turnAngle!!.turnAngleData.turnSide.value.toDouble()
        val bearingToArchCenter = GeometryUtils.normalizeAngle360(
                inSegmentData.bearing +
                        turnSideValue *
                        halfOfTurnAngle
        )
        val distanceToArchCenter = turnRadius / sin(Math.toRadians(halfOfTurnAngle))
        val archCenter = GeometryUtils.displaceCoordinatePrecisely(
                lineCoordinates[coordinatesFrame.currentIndex],
                bearingToArchCenter,
                distanceToArchCenter
        )

        // Starting from the back bearing of the centre-to-vertex line, rotating by ±(90 − half
        // angle) gives the two tangent points; with a 90 degree turn, these lie 45 degrees to
        // either side.
        val archStartAngle = GeometryUtils.normalizeAngle360(
                bearingToArchCenter - 180.0 - turnSideValue * (90.0 - halfOfTurnAngle)
        )
        val archEndAngle = GeometryUtils.normalizeAngle360(
                bearingToArchCenter - 180.0 + turnSideValue * (90.0 - halfOfTurnAngle)
        )

        // The angular step between arc points depends only on the radius.
        val chordAngleMinStep = GeodeticUtils.calculateChordAngleMinStep(turnRadius)

        val archParameters = ArchParameters(
                archCenter,
                turnRadius,
                turnAngle!!.turnAngleData.turnSide,
                archStartAngle,
                archEndAngle,
                chordAngleMinStep
        )

        return ChordArchBuilder(GeometryUtils.defaultFactory)
                .buildArchCoordinates(archParameters)
                .toMutableList()
    }

    /**
     * The single vertex is replaced by the arc points, so the list grows by archCoordinates.size −
     * 1.
     */
    protected open fun replaceSharpTurnWithArch(archCoordinates: MutableList<Coordinate>) {
        lineCoordinates.removeAt(coordinatesFrame.currentIndex)
        lineCoordinates.addAll(coordinatesFrame.currentIndex, archCoordinates)
    }

    /**
     * Advancing by the number of arc points puts the frame past the inserted arc; if the frame
     * cannot move that far, processing ends.
     */
    protected open fun moveFraneBeyondArch(archCoordinates: List<Coordinate>) {
        val isFrameMoved =
                coordinatesFrame.moveForward(archCoordinates.size, lineCoordinates.lastIndex)
        if (!isFrameMoved) processedAllCoordinates = true
    }

    /**
     * Clears the state carried between passes, so roundSharpTurns can run again on the same
     * instance; the frame itself is not reset here.
     */
    private fun reset() {
        processedAllCoordinates = false
        turnAngle = null
        outSegmentData = TurnSegmentData.EMPTY_TURN_SEGMENT_DATA
        inSegmentData = TurnSegmentData.EMPTY_TURN_SEGMENT_DATA
    }

    companion object {

        /**
         * In degrees, matching the toRadians conversion of the half angle.
         */
        const val MAX_SHARP_TURN_ANGLE = 115.0
    }
}
