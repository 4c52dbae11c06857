/*
 * Sets the start and goal turn sides to left by default, overridable through the constructor, with
 * isAutonomous defaulting to false.
 */
package com.lanvilin.passbuilder.u_turn.dubins_path_solution.solution

import com.lanvilin.passbuilder.u_turn.common.TurnSide

open class LeftStraightLeft(
    override val isAutonomous: Boolean = false,
    override val startTurnSide: TurnSide = TurnSide.LEFT,
    override val goalTurnSide: TurnSide = TurnSide.LEFT) : MonoDirectionalCurveStraightCurve()
