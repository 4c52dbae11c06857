/*
 * Autonomous mono-directional curve-straight-curve solution whose start and goal turns both
 * default to left.
 */
package com.lanvilin.passbuilder.u_turn.dubins_path_solution.solution

import com.lanvilin.passbuilder.u_turn.common.TurnSide

class AutonomousLeftStraightLeft(
        override val startTurnSide: TurnSide = TurnSide.LEFT,
        override val goalTurnSide: TurnSide = TurnSide.LEFT) : AutonomousMonoDirectionalCurveStraightCurve()
