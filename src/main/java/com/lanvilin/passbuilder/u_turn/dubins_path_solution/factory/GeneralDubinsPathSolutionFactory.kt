/*
 * Sends each lookup to the autonomous or the manual factory according to the parameters' sealed
 * kind, so callers need not check the kind themselves.
 */
package com.lanvilin.passbuilder.u_turn.dubins_path_solution.factory

import com.lanvilin.passbuilder.u_turn.dubins_path_solution.DubinsPathParameters
import com.lanvilin.passbuilder.u_turn.dubins_path_solution.DubinsPathSolution

/** Picks the autonomous or the manual solution factory by the parameters' kind. */
class GeneralDubinsPathSolutionFactory : DubinsPathSolutionFactory {
    /**
     * The when is an expression with no else branch, so a new DubinsPathParameters subclass stops
     * this from compiling until it is handled; a new delegate factory is made on each call, so no
     * instance state carries over between calls.
     */
    override fun getSolution(dubinsPathParameters: DubinsPathParameters): DubinsPathSolution =
        when (dubinsPathParameters) {
            is DubinsPathParameters.AutonomousDubinsPathParameters ->
                AutonomousDubinsPathSolutionFactory().getSolution(dubinsPathParameters)
            is DubinsPathParameters.ManualDubinsPathParameters ->
                ManualDubinsPathSolutionFactory().getSolution(dubinsPathParameters)
        }
}
