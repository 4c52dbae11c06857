package com.lanvilin.passbuilder.u_turn.dubins_path_solution.factory

import com.lanvilin.passbuilder.u_turn.common.TurnSide
import com.vividsolutions.jts.geom.Coordinate

/** Holds the state a solution factory works out while choosing the path shape. */
abstract class BaseDubinsPathSolutionFactory : DubinsPathSolutionFactory {
    protected var startSide: TurnSide = TurnSide.UNDEFINED
    protected var goalSide: TurnSide = TurnSide.UNDEFINED
    protected var isGoalToFrontFromStart: Boolean = false
    protected val startArchCenters: HashMap<TurnSide, Coordinate> = HashMap()
    protected val goalArchCenters: HashMap<TurnSide, Coordinate> = HashMap()
}
