/*
 * Configures a curve-straight-curve path that turns right at both ends by default, and exposes the
 * autonomous flag.
 */
package com.lanvilin.passbuilder.u_turn.dubins_path_solution.solution

import com.lanvilin.passbuilder.u_turn.common.TurnSide

open class RightStraightRight(
    private val autonomous: Boolean = false,
    override val startTurnSide: TurnSide = TurnSide.RIGHT,
    override val goalTurnSide: TurnSide = TurnSide.RIGHT
) : MonoDirectionalCurveStraightCurve() {
    override val isAutonomous: Boolean get() = autonomous
}
