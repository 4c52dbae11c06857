/*
 * Autonomous curve-curve-curve solution whose start, transitional and goal turns default to left,
 * right and left.
 */
package com.lanvilin.passbuilder.u_turn.dubins_path_solution.solution

import com.lanvilin.passbuilder.u_turn.common.TurnSide

class AutonomousLeftRightLeft(
        override val startTurnSide: TurnSide = TurnSide.LEFT,
        override val transitionalTurnSide: TurnSide = TurnSide.RIGHT,
        override val goalTurnSide: TurnSide = TurnSide.LEFT) : AutonomousCurveCurveCurve()
