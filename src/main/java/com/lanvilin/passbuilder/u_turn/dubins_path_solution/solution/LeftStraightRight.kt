/*
 * Defaults to a left start turn and a right goal turn, both overridable through the constructor,
 * with isAutonomous false.
 */
package com.lanvilin.passbuilder.u_turn.dubins_path_solution.solution

import com.lanvilin.passbuilder.u_turn.common.TurnSide

open class LeftStraightRight(
    override val isAutonomous: Boolean = false,
    override val startTurnSide: TurnSide = TurnSide.LEFT,
    override val goalTurnSide: TurnSide = TurnSide.RIGHT) : BiDirectionalCurveStraightCurve()
