/*
 * Groups reads and writes for the AB line and curve, engage and hold states, reference and segment
 * types, and sections. Most settings come as get and set pairs that return the same type in
 * Result; the exceptions are noted at each member below.
 */
package com.selrivel.selrivel_sdk.data.repository

import com.selrivel.selrivel_sdk.model.AbLine
import com.selrivel.selrivel_sdk.model.Point
import com.selrivel.selrivel_sdk.model.ReferenceType
import com.selrivel.selrivel_sdk.model.Response
import com.selrivel.selrivel_sdk.model.SectionsState
import com.selrivel.selrivel_sdk.model.SegmentType
import com.selrivel.selrivel_sdk.model.SteeringHoldState
import com.selrivel.selrivel_sdk.model.SteeringState

/**
 * Guidance line, engage state and sections of the autosteer controller.
 */
interface SteeringRepository : DeviceRepository {

    suspend fun getAbLine(): Result<AbLine>

    suspend fun setAbLine(abLine: AbLine): Result<AbLine>

    /**
     * The curve is read as a list of points, but its setter answers with a Response rather than
     * echoing the list back.
     */
    suspend fun getAbCurve(): Result<List<Point>>

    /**
     * SUCCESS when the controller took the points.
     */
    suspend fun setAbCurve(points: List<Point>): Result<Response>

    suspend fun getSteeringState(): Result<SteeringState>

    suspend fun setSteeringState(steeringState: SteeringState): Result<SteeringState>

    suspend fun getSteeringHoldState(): Result<SteeringHoldState>

    suspend fun setSteeringHoldState(steeringHoldState: SteeringHoldState): Result<SteeringHoldState>

    /**
     * Read-only: the mode is a bare Int and has no setter in this contract.
     */
    suspend fun getSteeringMode(): Result<Int>

    suspend fun getReferenceType(): Result<ReferenceType>

    suspend fun setReferenceType(referenceType: ReferenceType): Result<ReferenceType>

    suspend fun getSegmentType(): Result<SegmentType>

    suspend fun setSegmentType(segmentType: SegmentType): Result<SegmentType>

    /**
     * Takes no argument and returns no value, only success or failure.
     */
    suspend fun restartTail(): Result<Unit>

    /**
     * Write-only: this contract has no getter for the sections state.
     */
    suspend fun setSectionsState(state: SectionsState): Result<SectionsState>
}
