/*
 * Validates u-turn parameters, then creates a manual or autonomous Dubins builder based on the
 * parameters' subtype. Validation checks run in order and throw at the first failure. They require
 * that inner passes exist, that the initial and target pass indices are present, and that the turn
 * diameter is below the skipped strip's width and within the shortest pass. They also require that
 * a 30-degree chord is at least 0.5.
 */
package com.lanvilin.passbuilder.u_turn.factory

import com.lanvilin.passbuilder.pass_builder.PassType
import com.lanvilin.passbuilder.u_turn.UTurnBuilderParameters
import com.lanvilin.passbuilder.u_turn.builder.DubinsPathAutonomousUTurnBuilder
import com.lanvilin.passbuilder.u_turn.builder.DubinsPathManualUTurnBuilder
import com.lanvilin.passbuilder.u_turn.builder.UTurnBuilder
import com.lanvilin.passbuilder.util.GeometryUtils
import com.vividsolutions.jts.geom.LineString
import java.util.TreeMap

object UTurnBuilderFactory {
    @Throws(InvalidParametersException::class)
    fun getUTurnBuilder(parameters: UTurnBuilderParameters): UTurnBuilder {
        // Validation runs first, so invalid input throws before any builder is constructed.
        checkIfParametersAreValid(parameters)
        val builder: UTurnBuilder = when (parameters) {
            is UTurnBuilderParameters.ManualUTurnBuilderParameters ->
                DubinsPathManualUTurnBuilder(parameters)
            is UTurnBuilderParameters.AutonomousUTurnBuilderParameters ->
                DubinsPathAutonomousUTurnBuilder(parameters)
        }
        return builder
    }

    @Throws(InvalidParametersException::class)
    private fun checkIfParametersAreValid(parameters: UTurnBuilderParameters) {
        if (parameters.passes[PassType.INNER] == null) throw NoPassesParametersException()
        // The cast requires a TreeMap. Any other map type throws ClassCastException here.
        val innerPasses = parameters.passes[PassType.INNER] as TreeMap<Int, LineString>
        if (!innerPasses.containsKey(parameters.initialPassIndex)) {
            throw InvalidInitialPassIndexParametersException()
        }
        // The target index is initialPassIndex plus skipPasses times the side value. For example,
        // index 3, skipPasses 2 and side value 1 require pass 5 to exist.
        if (!innerPasses.containsKey(
                parameters.initialPassIndex
                        + parameters.skipPasses * parameters.initialTurnSide.value
            )
        ) throw InvalidSkipPassesParametersException()
        val turnDiameter = parameters.vehicleTurnRadius * 2
        // The limit is coverageWidth times (skipPasses + 1). With width 4 and skipPasses 1 the
        // limit is 8, so radius 4 gives diameter 8 and is rejected.
        if (turnDiameter >= parameters.coverageWidth +
            parameters.skipPasses * parameters.coverageWidth
        ) throw TooBigTurnRadiusParametersException()
        // An empty pass map yields length 0, so any positive diameter fails here.
        if (turnDiameter > smallestPassLength(innerPasses)) {
            throw TurnsWouldntFitFieldParametersException()
        }
        // The 30-degree chord is 2r·sin(15°) ≈ 0.518r, so a radius below about 0.966 fails.
        val chordToCheck = calculateChordLength(parameters.vehicleTurnRadius, 30.0)
        if (chordToCheck < 0.5) {
            throw TooSmallTurnChordParametersException(
                "calculated u-turn chord is too small $chordToCheck"
            )
        }
    }

    private fun smallestPassLength(passes: TreeMap<Int, LineString>): Double {
        // Length uses only each pass's first two coordinates, taking element 0 of
        // distanceAndBearing.
        val shortestPass = passes.minByOrNull { (_, pass) ->
            GeometryUtils.distanceAndBearing(
                pass.getCoordinateN(0),
                pass.getCoordinateN(1)
            )[0]
        }?.value
        // The winning pass's length is computed a second time, and the result is 0.0 when there
        // are no passes.
        return shortestPass?.let {
            GeometryUtils.distanceAndBearing(
                it.getCoordinateN(0),
                it.getCoordinateN(1)
            )[0]
        } ?: 0.0
    }

    private fun calculateChordLength(radius: Double, angle: Double): Double {
        // This is the chord formula 2r·sin(θ/2), with angle given in degrees.
        return 2.0 * radius * Math.sin(Math.toRadians(angle / 2.0))
    }
}
