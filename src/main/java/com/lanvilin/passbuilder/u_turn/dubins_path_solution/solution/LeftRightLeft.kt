/*
 * Configures the three-arc path to turn left, right, then left by default, with every side
 * replaceable through the constructor.
 */
package com.lanvilin.passbuilder.u_turn.dubins_path_solution.solution

import com.lanvilin.passbuilder.u_turn.common.TurnSide

open class LeftRightLeft(
    override val isAutonomous: Boolean = false,
    override val startTurnSide: TurnSide = TurnSide.LEFT,
    override val transitionalTurnSide: TurnSide = TurnSide.RIGHT,
    override val goalTurnSide: TurnSide = TurnSide.LEFT) : CurveCurveCurve()
