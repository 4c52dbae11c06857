/*
 * Configures a curve-curve-curve path that turns right, left, then right by default. isAutonomous
 * returns the constructor flag, which defaults to false.
 */
package com.lanvilin.passbuilder.u_turn.dubins_path_solution.solution

import com.lanvilin.passbuilder.u_turn.common.TurnSide

open class RightLeftRight(
    private val autonomous: Boolean = false,
    override val startTurnSide: TurnSide = TurnSide.RIGHT,
    override val transitionalTurnSide: TurnSide = TurnSide.LEFT,
    override val goalTurnSide: TurnSide = TurnSide.RIGHT
) : CurveCurveCurve() {
    override val isAutonomous: Boolean get() = autonomous
}
