/*
 * Adds a rounding stage to the multi-headland builder: the additionalTransformations hook replaces
 * each line with a copy whose sharp turns are rounded to the vehicle's turn radius.
 */
package com.lanvilin.passbuilder.pass_builder.builder

import com.lanvilin.passbuilder.pass_builder.PassBuilderCallback
import com.lanvilin.passbuilder.pass_builder.PassParameters
import com.lanvilin.passbuilder.sharp_turn_rounder_v2.SharpTurnRounderV2Factory
import com.vividsolutions.jts.geom.LineString

internal class SmoothMultiHeadlandPassBuilder(
    passParameters: PassParameters,
    passBuilderCallback: PassBuilderCallback?
) : BaseMultiHeadlandPassBuilder(passParameters, passBuilderCallback) {
    override fun additionalTransformations(line: LineString): LineString {
        return roundPass(line)
    }

    private fun roundPass(pass: LineString) : LineString {
        // The empty sentinel is returned unchanged because there are no turns to round.
        if (pass.equalsExact(PassBuilder.EMPTY_LINE)) {
            return PassBuilder.EMPTY_LINE
        }
        val coord = pass.coordinates
        val coordList = coord.asList().toMutableList()
        // The rounder takes a mutable copy of the coordinates. A null uTurnParameters makes this
        // line throw a NullPointerException.
        val turnRounder = SharpTurnRounderV2Factory.getSharpTurnRounder(coordList, passParameters.uTurnParameters!!.vehicleTurnRadius)
        return pass.factory.createLineString(turnRounder.roundSharpTurns().toTypedArray())
    }
}
