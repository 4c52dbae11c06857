package com.lanvilin.passbuilder.u_turn.dubins_path_solution

import com.vividsolutions.jts.geom.GeometryFactory

/**
 * A Dubins path from [startPose] to [goalPose] with turns no tighter than [minTurnRadius] metres.
 * The autonomous variant also knows the steering time (s) and speed (km/h) of the turn.
 */
sealed class DubinsPathParameters {
    abstract val startPose: Pose
    abstract val goalPose: Pose
    abstract val minTurnRadius: Double
    abstract val geometryFactory: GeometryFactory

    data class ManualDubinsPathParameters(
        override val startPose: Pose,
        override val goalPose: Pose,
        override val minTurnRadius: Double,
        override val geometryFactory: GeometryFactory
    ) : DubinsPathParameters()

    data class AutonomousDubinsPathParameters(
        val minWheelTurnTime: Double,
        val maxTurnSpeed: Double,
        override val startPose: Pose,
        override val goalPose: Pose,
        override val minTurnRadius: Double,
        override val geometryFactory: GeometryFactory
    ) : DubinsPathParameters()
}
