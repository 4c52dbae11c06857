/*
 * Turns the current pair of passes into Dubins path inputs for an autonomous U-turn. The start
 * pose is where the vehicle leaves the outgoing pass, and the goal pose is where it enters the
 * incoming pass. Both are read from the INNER passes map using the current indices and directions
 * held by the base builder, so those fields must describe the current pair before the method runs.
 */
package com.lanvilin.passbuilder.u_turn.builder

import com.lanvilin.passbuilder.extention.getFirstCoordinate
import com.lanvilin.passbuilder.extention.getInEndBearing
import com.lanvilin.passbuilder.extention.getInStartBearing
import com.lanvilin.passbuilder.extention.getLastCoordinate
import com.lanvilin.passbuilder.extention.getOutEndBearing
import com.lanvilin.passbuilder.extention.getOutStartBearing
import com.lanvilin.passbuilder.pass_builder.PassType
import com.lanvilin.passbuilder.u_turn.UTurnBuilderParameters
import com.lanvilin.passbuilder.u_turn.common.PassDirection
import com.lanvilin.passbuilder.u_turn.dubins_path_solution.DubinsPathParameters
import com.lanvilin.passbuilder.u_turn.dubins_path_solution.Pose
import com.vividsolutions.jts.geom.LineString

import java.util.TreeMap

class DubinsPathAutonomousUTurnBuilder(
    parameters: UTurnBuilderParameters.AutonomousUTurnBuilderParameters
) : BaseDubinsPathUTurnBuilder(parameters) {

    override fun prepareCurrentDubinsPathParameters(): DubinsPathParameters {
        // The INNER entry is cast to a TreeMap keyed by pass index. An index with no pass yields
        // null, and casting null to LineString throws.
        val currentStartPass = (parameters.passes[PassType.INNER] as TreeMap<*, *>)[currentOutPassIndex] as LineString
        // The vehicle leaves a pass at the end it drove towards: the last vertex when driving AB,
        // otherwise the first.
        val currentStartCoordinate = if(currentOutPassDirection == PassDirection.AB) {
            currentStartPass.getLastCoordinate()
        } else {
            currentStartPass.getFirstCoordinate()
        }
        // The bearing is read at that same exit end, so the start pose faces out of the pass.
        val currentStartBearing = if(currentOutPassDirection == PassDirection.AB) {
            currentStartPass.getOutEndBearing()
        } else {
            currentStartPass.getOutStartBearing()
        }

        val currentGoalPass = (parameters.passes[PassType.INNER] as TreeMap<*, *>)[currentInPassIndex] as LineString
        // The entry mirrors the exit: the first vertex when driving AB, otherwise the last, with
        // the matching inbound bearing below.
        val currentGoalCoordinate = if(currentInPassDirection == PassDirection.AB) {
            currentGoalPass.getFirstCoordinate()
        } else {
            currentGoalPass.getLastCoordinate()
        }
        val currentGoalBearing = if(currentInPassDirection == PassDirection.AB) {
            currentGoalPass.getInStartBearing()
        } else {
            currentGoalPass.getInEndBearing()
        }

        // The `!!` assertions throw if a coordinate helper returns null. The autonomous variant
        // also carries the wheel-turn time and maximum turn speed, read through casts that depend
        // on the constructor's parameter type.
        return DubinsPathParameters.AutonomousDubinsPathParameters(
            (parameters as UTurnBuilderParameters.AutonomousUTurnBuilderParameters).minWheelTurnTime,
            (parameters as UTurnBuilderParameters.AutonomousUTurnBuilderParameters).maxTurnSpeed,
            Pose(currentStartCoordinate!!, currentStartBearing),
            Pose(currentGoalCoordinate!!, currentGoalBearing),
            (parameters as UTurnBuilderParameters.AutonomousUTurnBuilderParameters).vehicleTurnRadius,
            geometryFactory
        )
    }

}
