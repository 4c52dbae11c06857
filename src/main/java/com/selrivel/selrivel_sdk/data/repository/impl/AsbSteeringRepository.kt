/*
 * Implements SteeringRepository through one data source, each method inside deviceCall so the
 * caller gets a Result. Getters map the device DTO to the model. Setters convert the model with
 * asAsbDeviceDto, send it and map the answer's nesting, so the caller gets the state the device
 * reports back. Only the AB line differs from AsbSteeringV2Repository, since it is converted with
 * asAsbLegacyDto. Steering mode can be read but not set here, and restarting the tail discards the
 * answer.
 */
package com.selrivel.selrivel_sdk.data.repository.impl

import com.selrivel.selrivel_sdk.data.device.dto.asb.asExternalModel
import com.selrivel.selrivel_sdk.data.device.source.asb.AsbSteeringDeviceDataSource
import com.selrivel.selrivel_sdk.data.repository.SteeringRepository
import com.selrivel.selrivel_sdk.model.AbLine
import com.selrivel.selrivel_sdk.model.Point
import com.selrivel.selrivel_sdk.model.ReferenceType
import com.selrivel.selrivel_sdk.model.Response
import com.selrivel.selrivel_sdk.model.SectionsState
import com.selrivel.selrivel_sdk.model.SegmentType
import com.selrivel.selrivel_sdk.model.SteeringHoldState
import com.selrivel.selrivel_sdk.model.SteeringState
import com.selrivel.selrivel_sdk.model.asAsbDeviceDto
import com.selrivel.selrivel_sdk.model.asAsbLegacyDto

/**
 * Steering over the v1.0 API, where the AB line is four flat keys.
 */
internal class AsbSteeringRepository(
    private val deviceSource: AsbSteeringDeviceDataSource,
) : SteeringRepository {

    override suspend fun getAbLine(): Result<AbLine> = deviceCall { deviceSource.getAbLine().asExternalModel() }

    override suspend fun setAbLine(abLine: AbLine): Result<AbLine> = deviceCall {
        // asAsbLegacyDto gives the flat form. This is the one setter that uses it in place of
        // asAsbDeviceDto, which builds the nested form taken by AsbSteeringV2Repository.
        deviceSource.putAbLine(abLine.asAsbLegacyDto()).nesting.asExternalModel()
    }

    override suspend fun getAbCurve(): Result<List<Point>> = deviceCall { deviceSource.getAbCurve().asExternalModel() }

    override suspend fun setAbCurve(points: List<Point>): Result<Response> = deviceCall {
        // The answer is a Response rather than the list of points, so confirming the stored curve
        // takes a getAbCurve call.
        deviceSource.putAbCurve(points.asAsbDeviceDto()).nesting.asExternalModel()
    }

    override suspend fun getSteeringState(): Result<SteeringState> = deviceCall {
        deviceSource.getSteeringState().asExternalModel()
    }

    override suspend fun setSteeringState(steeringState: SteeringState): Result<SteeringState> = deviceCall {
        deviceSource.putSteeringState(steeringState.asAsbDeviceDto()).nesting.asExternalModel()
    }

    override suspend fun getSteeringHoldState(): Result<SteeringHoldState> = deviceCall {
        deviceSource.getSteeringHoldState().asExternalModel()
    }

    override suspend fun setSteeringHoldState(steeringHoldState: SteeringHoldState): Result<SteeringHoldState> =
        deviceCall { deviceSource.putSteeringHoldState(steeringHoldState.asAsbDeviceDto()).nesting.asExternalModel() }

    override suspend fun getSteeringMode(): Result<Int> = deviceCall { deviceSource.getSteeringMode().asExternalModel() }

    override suspend fun getReferenceType(): Result<ReferenceType> = deviceCall {
        deviceSource.getReferenceType().asExternalModel()
    }

    override suspend fun setReferenceType(referenceType: ReferenceType): Result<ReferenceType> = deviceCall {
        deviceSource.putReferenceType(referenceType.asAsbDeviceDto()).nesting.asExternalModel()
    }

    override suspend fun getSegmentType(): Result<SegmentType> = deviceCall { deviceSource.getSegmentType().asExternalModel() }

    override suspend fun setSegmentType(segmentType: SegmentType): Result<SegmentType> = deviceCall {
        deviceSource.putSegmentType(segmentType.asAsbDeviceDto()).nesting.asExternalModel()
    }

    override suspend fun restartTail(): Result<Unit> = deviceCall {
        deviceSource.putTailRestart()
        // Unit is given explicitly so the block's value is Unit and the answer of putTailRestart
        // is dropped.
        Unit
    }

    override suspend fun setSectionsState(state: SectionsState): Result<SectionsState> = deviceCall {
        // Sections state has a setter only; there is no matching getter in this repository.
        deviceSource.putSectionsState(state.asAsbDeviceDto()).nesting.asExternalModel()
    }
}
