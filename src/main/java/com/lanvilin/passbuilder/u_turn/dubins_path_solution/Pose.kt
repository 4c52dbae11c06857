package com.lanvilin.passbuilder.u_turn.dubins_path_solution

import com.vividsolutions.jts.geom.Coordinate

/** Position and heading (degrees) of the vehicle. */
data class Pose(val coordinate: Coordinate, val bearing: Double)
