/*
 * Approximates a circular arc around a center as points at the given radius, sweeping from
 * startAngle to endAngle in a direction chosen by the turn side. Parameters are validated first,
 * then the swept angle is split into a whole number of chords near chordAngleMinStep and each
 * vertex is placed by displacing the center along its bearing.
 */
package com.lanvilin.passbuilder.u_turn.arch_builder

import com.lanvilin.passbuilder.u_turn.common.TurnSide
import com.lanvilin.passbuilder.util.GeometryUtils
import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.GeometryFactory
import com.vividsolutions.jts.geom.LineString
import kotlin.math.abs
import kotlin.math.roundToInt

class ChordArchBuilder(val factory: GeometryFactory) : ArchBuilder {

    @Throws(ArchBuilderException::class)
    override fun buildArch(archParameters: ArchParameters): LineString = factory.createLineString(
        buildArchCoordinates(archParameters).toTypedArray()
    )

    @Throws(ArchBuilderException::class)
    override fun buildArchCoordinates(archParameters: ArchParameters): List<Coordinate> {
        validateParameters(archParameters)
        val angleDiff = archParameters.endAngle - archParameters.startAngle
        // RIGHT sweeps with increasing angle: start 350 and end 20 give a diff of -330 and an arch
        // of 30. Any other side sweeps the other way: start 20 and end 350 give a diff of 330 and
        // an arch of 30.
        val archAngle = when {
            (archParameters.turnSide == TurnSide.RIGHT) -> if (angleDiff < 0.0) (360.0 + angleDiff) else angleDiff
            else -> if (angleDiff > 0) 360 - angleDiff else abs(angleDiff)
        }
        // Rounding can move the real step away from the minimum: an arch of 30 with a step of 7
        // gives 4 chords of 7.5, and a step of 8 also gives 4 chords of 7.5. A NaN ratio gives -1,
        // which leaves the loop below empty.
        val chordsAmount = when {
            (!((archAngle / archParameters.chordAngleMinStep).isNaN())) ->
                (archAngle / archParameters.chordAngleMinStep).roundToInt()
            else -> -1
        }
        val actualChordAngleStep = (archAngle / chordsAmount) * archParameters.turnSide.value
        val coordinates = mutableListOf<Coordinate>()
        // The inclusive range yields chordsAmount + 1 points, the first at startAngle.
        for (i in 0..chordsAmount) {
            val displacementBearing =
                GeometryUtils.normalizeAngle360(archParameters.startAngle + i * actualChordAngleStep)
            coordinates.add(
                GeometryUtils.displaceCoordinatePrecisely(
                    coordinate = archParameters.center,
                    bearing = displacementBearing,
                    distance = archParameters.radius
                )
            )
        }
        return coordinates
    }

    /**
     * Checks the shorter circular gap, not the swept arch, so start 10 and end 20 pass with a step
     * of 10 even though a LEFT sweep between them covers 350.
     */
    @Throws(ArchBuilderException::class)
    private fun validateParameters(archParameters: ArchParameters) {
        when {
            archParameters.radius <= 0 -> throw InvalidArchParametersException("Radius must be > 0")
            0.0 > archParameters.startAngle || archParameters.startAngle > 360 ->
                throw InvalidArchParametersException("Start angle must be in [0..360]")
            0.0 > archParameters.endAngle || archParameters.endAngle > 360 ->
                throw InvalidArchParametersException("End angle must be in [0..360]")
            // The angles are compared around the circle, so 359 and 1 are 2 apart on either side.
            abs(archParameters.endAngle - archParameters.startAngle).let { minOf(it, 360 - it) } <
                archParameters.chordAngleMinStep ->
                throw TooSmallArchAngleException(
                    "Chord angle minimum step does not fit between arch's angles " +
                        "${archParameters.startAngle} and ${archParameters.endAngle}"
                )
        }
    }
}
