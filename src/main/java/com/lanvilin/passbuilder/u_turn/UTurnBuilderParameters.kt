package com.lanvilin.passbuilder.u_turn

import com.lanvilin.passbuilder.pass_builder.PassType
import com.lanvilin.passbuilder.u_turn.common.TurnSide
import com.vividsolutions.jts.geom.LineString
import com.vividsolutions.jts.geom.Polygon
import java.util.HashMap
import java.util.TreeMap

/**
 * Input of a U-turn builder. [coverageWidth] is the pass spacing, [vehicleTurnRadius] and
 * [distanceToImplement] are in metres. Turns start at [initialPassIndex] towards
 * [initialTurnSide], skipping [skipPasses] passes each time. With [isUTurnOnField] false a turn
 * must stay off the field ([fieldBoundary]) and inside [headlandGeometry] when that is given.
 * The autonomous variant adds the steering time and turn speed (km/h) of an autosteered vehicle.
 */
sealed class UTurnBuilderParameters {
    abstract val coverageWidth: Double
    abstract val vehicleTurnRadius: Double
    abstract val distanceToImplement: Double
    abstract val fieldBoundary: LineString
    abstract val passes: HashMap<PassType, TreeMap<Int, LineString>>
    abstract val initialPassIndex: Int
    abstract val initialTurnSide: TurnSide
    abstract val skipPasses: Int
    abstract val isUTurnOnField: Boolean
    abstract val headlandGeometry: Polygon

    data class ManualUTurnBuilderParameters(
        override val coverageWidth: Double,
        override val vehicleTurnRadius: Double,
        override val distanceToImplement: Double,
        override val fieldBoundary: LineString,
        override val passes: HashMap<PassType, TreeMap<Int, LineString>>,
        override val initialPassIndex: Int,
        override val initialTurnSide: TurnSide,
        override val skipPasses: Int,
        override val isUTurnOnField: Boolean,
        override val headlandGeometry: Polygon
    ) : UTurnBuilderParameters()

    data class AutonomousUTurnBuilderParameters(
        val minWheelTurnTime: Double,
        val maxTurnSpeed: Double,
        override val coverageWidth: Double,
        override val vehicleTurnRadius: Double,
        override val distanceToImplement: Double,
        override val fieldBoundary: LineString,
        override val passes: HashMap<PassType, TreeMap<Int, LineString>>,
        override val initialPassIndex: Int,
        override val initialTurnSide: TurnSide,
        override val skipPasses: Int,
        override val isUTurnOnField: Boolean,
        override val headlandGeometry: Polygon
    ) : UTurnBuilderParameters()
}
