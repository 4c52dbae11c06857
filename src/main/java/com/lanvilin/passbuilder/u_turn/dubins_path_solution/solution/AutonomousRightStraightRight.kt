/*
 * Autonomous mono-directional curve-straight-curve solution whose start and goal turns both
 * default to right.
 */
package com.lanvilin.passbuilder.u_turn.dubins_path_solution.solution

import com.lanvilin.passbuilder.u_turn.common.TurnSide

class AutonomousRightStraightRight(
        override val startTurnSide: TurnSide = TurnSide.RIGHT,
        override val goalTurnSide: TurnSide = TurnSide.RIGHT) : AutonomousMonoDirectionalCurveStraightCurve()
