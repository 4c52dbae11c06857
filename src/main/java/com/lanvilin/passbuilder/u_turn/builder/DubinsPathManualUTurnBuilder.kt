/*
 * Turns the current pair of passes into Dubins path inputs for a manual U-turn. Start and goal
 * poses are derived the same way as in the autonomous builder, using the base builder's current
 * indices and directions. Only the poses, turn radius and geometry factory are passed on, with no
 * speed or timing limits.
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

class DubinsPathManualUTurnBuilder(
    parameters: UTurnBuilderParameters.ManualUTurnBuilderParameters
) : BaseDubinsPathUTurnBuilder(parameters) {

    override fun prepareCurrentDubinsPathParameters(): DubinsPathParameters {
        // A missing index yields null here, and the cast to LineString then throws.
        val currentStartPass = (parameters.passes[PassType.INNER] as TreeMap<*, *>)[currentOutPassIndex] as LineString
        // The exit point is the last vertex for an AB pass and the first otherwise. The bearing at
        // that end is taken just below.
        val currentStartCoordinate = if(currentOutPassDirection == PassDirection.AB) {
            currentStartPass.getLastCoordinate()
        } else {
            currentStartPass.getFirstCoordinate()
        }
        val currentStartBearing = if(currentOutPassDirection == PassDirection.AB) {
            currentStartPass.getOutEndBearing()
        } else {
            currentStartPass.getOutStartBearing()
        }

        // The goal pass is entered at its first vertex for AB and its last otherwise, with the
        // inbound bearing taken at that end.
        val currentGoalPass = (parameters.passes[PassType.INNER] as TreeMap<*, *>)[currentInPassIndex] as LineString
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

        // Unlike the autonomous builder, the turn radius is read without a cast, and the `!!`
        // assertions throw on null coordinates.
        return DubinsPathParameters.ManualDubinsPathParameters(
            Pose(currentStartCoordinate!!, currentStartBearing),
            Pose(currentGoalCoordinate!!, currentGoalBearing),
            parameters.vehicleTurnRadius,
            geometryFactory
        )
    }

}
