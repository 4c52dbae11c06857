/*
 * Holds the U-turn settings for pass building, with U-turns disabled by default. Only
 * uTurnIndexesRelations can be reassigned, and it starts as null. headlandGeometry defaults to
 * PassBuilder's empty polygon.
 */
package com.lanvilin.passbuilder.pass_builder

import com.lanvilin.passbuilder.pass_builder.builder.PassBuilder
import com.lanvilin.passbuilder.u_turn.common.TurnSide
import com.vividsolutions.jts.geom.Polygon

data class UTurnParameters(
        val isEnabled: Boolean = false,
        val vehicleTurnRadius: Double,
        val distanceToImplement: Double,
        val minWheelTurnTime: Double,
        val maxTurnSpeed: Double,
        val initialPassIndex: Int,
        val initialTurnSide: TurnSide,
        val skipPasses: Int,
        val isUTurnOnField: Boolean,
        var uTurnIndexesRelations: Map<PassType, Map<Int, Map<PassType, List<Int>>>>? = null,
        val headlandGeometry: Polygon = PassBuilder.EMPTY_POLYGON
)
