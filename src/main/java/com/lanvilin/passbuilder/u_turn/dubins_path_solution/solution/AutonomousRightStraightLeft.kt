/*
 * Autonomous bi-directional curve-straight-curve solution whose start turn defaults to right and
 * goal turn to left.
 */
package com.lanvilin.passbuilder.u_turn.dubins_path_solution.solution

import com.lanvilin.passbuilder.u_turn.common.TurnSide

class AutonomousRightStraightLeft(
        override val startTurnSide: TurnSide = TurnSide.RIGHT,
        override val goalTurnSide: TurnSide = TurnSide.LEFT) : AutonomousBiDirectionalCurveStraightCurve()
