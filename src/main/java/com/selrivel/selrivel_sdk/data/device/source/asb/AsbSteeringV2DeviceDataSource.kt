/*
 * Exposes the steering API's reads and writes as suspend functions that move each call onto the
 * injected dispatcher, so callers can invoke them from any coroutine context. Every method is a
 * single pass-through: it does no caching, retrying or validation, so failures from the API
 * propagate to the caller unchanged. No state is shared between calls and the code imposes no call
 * order.
 */
package com.selrivel.selrivel_sdk.data.device.source.asb

import com.selrivel.selrivel_sdk.data.device.api.asb.AsbSteeringApi
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbAbCurveResponseDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbAbCurveWrapperDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbAbLineWrapperDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbReferenceTypeDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbSegmentTypeDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbSteeringHoldStateDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbSteeringModeDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbSteeringStateDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbTailRestartDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.EcuDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.SectionsStateDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.SteeringDto
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The dispatcher defaults to Dispatchers.IO; passing another one changes where every call below
 * runs.
 */
internal class AsbSteeringV2DeviceDataSource(
    private val steeringApi: AsbSteeringApi,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) {
    suspend fun getAbLine(): AsbAbLineWrapperDto = withContext(ioDispatcher) { steeringApi.getAbLine() }

    /**
     * Getters return the bare DTO, while writes send and return it wrapped in an EcuDto envelope.
     */
    suspend fun putAbLine(abLine: EcuDto<AsbAbLineWrapperDto>): EcuDto<AsbAbLineWrapperDto> =
        withContext(ioDispatcher) { steeringApi.putAbLine(abLine) }

    suspend fun getAbCurve(): AsbAbCurveWrapperDto = withContext(ioDispatcher) { steeringApi.getAbCurve() }

    /**
     * The reply is typed as AsbAbCurveResponseDto rather than the curve wrapper that was sent.
     */
    suspend fun putAbCurve(
        coordinateList: EcuDto<AsbAbCurveWrapperDto>,
    ): EcuDto<AsbAbCurveResponseDto> = withContext(ioDispatcher) { steeringApi.putAbCurve(coordinateList) }

    suspend fun getSteeringState(): AsbSteeringStateDto =
        withContext(ioDispatcher) { steeringApi.getSteeringState() }

    suspend fun putSteeringState(
        steeringState: EcuDto<AsbSteeringStateDto>,
    ): EcuDto<AsbSteeringStateDto> =
        withContext(ioDispatcher) { steeringApi.putSteeringState(steeringState) }

    suspend fun getSteeringHoldState(): AsbSteeringHoldStateDto =
        withContext(ioDispatcher) { steeringApi.getSteeringHoldState() }

    suspend fun putSteeringHoldState(
        steeringHoldState: EcuDto<AsbSteeringHoldStateDto>,
    ): EcuDto<AsbSteeringHoldStateDto> =
        withContext(ioDispatcher) { steeringApi.putSteeringHoldState(steeringHoldState) }

    /**
     * Steering mode can only be read here; there is no matching write.
     */
    suspend fun getSteeringMode(): AsbSteeringModeDto =
        withContext(ioDispatcher) { steeringApi.getSteeringMode() }

    suspend fun getReferenceType(): AsbReferenceTypeDto =
        withContext(ioDispatcher) { steeringApi.getReferenceType() }

    /**
     * Reference and segment types travel in a SteeringDto envelope instead of EcuDto.
     */
    suspend fun putReferenceType(
        referenceType: SteeringDto<AsbReferenceTypeDto>,
    ): SteeringDto<AsbReferenceTypeDto> =
        withContext(ioDispatcher) { steeringApi.putReferenceType(referenceType) }

    suspend fun getSegmentType(): AsbSegmentTypeDto =
        withContext(ioDispatcher) { steeringApi.getSegmentType() }

    suspend fun putSegmentType(
        segmentType: SteeringDto<AsbSegmentTypeDto>,
    ): SteeringDto<AsbSegmentTypeDto> =
        withContext(ioDispatcher) { steeringApi.putSegmentType(segmentType) }

    /**
     * Takes no arguments and always sends a default-constructed AsbTailRestartDto inside an
     * EcuDto.
     */
    suspend fun putTailRestart(): EcuDto<AsbTailRestartDto> =
        withContext(ioDispatcher) { steeringApi.putTailRestart(EcuDto(AsbTailRestartDto())) }

    /**
     * Forwards to the API's putSectionsControl, whose name differs from this method's.
     */
    suspend fun putSectionsState(
        sectionsState: EcuDto<SectionsStateDto>,
    ): EcuDto<SectionsStateDto> =
        withContext(ioDispatcher) { steeringApi.putSectionsControl(sectionsState) }
}
