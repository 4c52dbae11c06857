/*
 * Autonomous curve-curve-curve solution whose start, transitional and goal turns default to right,
 * left and right.
 */
package com.lanvilin.passbuilder.u_turn.dubins_path_solution.solution

import com.lanvilin.passbuilder.u_turn.common.TurnSide

class AutonomousRightLeftRight(
        override val startTurnSide: TurnSide = TurnSide.RIGHT,
        override val transitionalTurnSide: TurnSide = TurnSide.LEFT,
        override val goalTurnSide: TurnSide = TurnSide.RIGHT) : AutonomousCurveCurveCurve()
