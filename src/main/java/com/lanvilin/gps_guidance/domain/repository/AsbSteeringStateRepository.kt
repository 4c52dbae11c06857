/*
 * Declares suspend calls that engage or disengage steering and send an AB line, curve points, a
 * segment type or a tail restart.
 */
package com.lanvilin.gps_guidance.domain.repository

import com.lanvilin.domain.entity.base.Complete
import com.lanvilin.domain.entity.navigation.ABCurvePointEntity
import com.selrivel.selrivel_sdk.model.AbLine
import com.selrivel.selrivel_sdk.model.SegmentType
import com.vividsolutions.jts.geom.Coordinate

interface AsbSteeringStateRepository {
    /**
     * Results come back wrapped in kotlin.Result, so a caller reads a failure from the returned
     * value instead of catching it.
     */
    suspend fun disengageAsb(): Result<Int>
    suspend fun engageAsb(): Result<Int>
    suspend fun putABLine(a: Coordinate, b: Coordinate): Result<AbLine>
    suspend fun putABCurvePoints(points: List<ABCurvePointEntity>): Result<Complete>
    suspend fun putSegmentType(segmentType: SegmentType): Result<SegmentType>
    suspend fun putRestartTail(): Result<Unit>
}
