/*
 * Forwards each steering request to AsbSteeringApi and runs it on a coroutine dispatcher, so
 * suspend callers do not make the API call on their own context. Reads return bare DTOs, while
 * most writes take a wrapped payload and return the wrapped response. Nothing is cached and no
 * call order is enforced; the only state is the API and the dispatcher given at construction.
 */
package com.selrivel.selrivel_sdk.data.device.source.asb

import com.selrivel.selrivel_sdk.data.device.api.asb.AsbSteeringApi
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbAbCurveResponseDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbAbCurveWrapperDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbAbLineLegacyDto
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
 * The dispatcher defaults to Dispatchers.IO and can be replaced, for example with a test
 * dispatcher. No call catches errors, so an exception from the API reaches the caller unchanged.
 */
class AsbSteeringDeviceDataSource(
    private val steeringApi: AsbSteeringApi,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) {
    suspend fun getAbLine(): AsbAbLineLegacyDto = withContext(ioDispatcher) {
        steeringApi.getAbLineLegacy()
    }

    /**
     * The write takes the same DTO type that getAbLine returns, but wrapped in EcuDto, and returns
     * the wrapped DTO that the API sends back.
     */
    suspend fun putAbLine(abLine: EcuDto<AsbAbLineLegacyDto>): EcuDto<AsbAbLineLegacyDto> =
        withContext(ioDispatcher) {
            steeringApi.putAbLineLegacy(abLine)
        }

    suspend fun getAbCurve(): AsbAbCurveWrapperDto = withContext(ioDispatcher) {
        steeringApi.getAbCurve()
    }

    /**
     * Unlike the AB line, the curve write returns a different type from the one it sends: a
     * wrapped AsbAbCurveResponseDto, not the curve wrapper.
     */
    suspend fun putAbCurve(coordinateList: EcuDto<AsbAbCurveWrapperDto>): EcuDto<AsbAbCurveResponseDto> =
        withContext(ioDispatcher) {
            steeringApi.putAbCurve(coordinateList)
        }

    suspend fun getSteeringState(): AsbSteeringStateDto = withContext(ioDispatcher) {
        steeringApi.getSteeringState()
    }

    suspend fun putSteeringState(steeringState: EcuDto<AsbSteeringStateDto>): EcuDto<AsbSteeringStateDto> =
        withContext(ioDispatcher) {
            steeringApi.putSteeringState(steeringState)
        }

    suspend fun getSteeringHoldState(): AsbSteeringHoldStateDto = withContext(ioDispatcher) {
        steeringApi.getSteeringHoldState()
    }

    suspend fun putSteeringHoldState(steeringHoldState: EcuDto<AsbSteeringHoldStateDto>): EcuDto<AsbSteeringHoldStateDto> =
        withContext(ioDispatcher) {
            steeringApi.putSteeringHoldState(steeringHoldState)
        }

    suspend fun getSteeringMode(): AsbSteeringModeDto = withContext(ioDispatcher) {
        steeringApi.getSteeringMode()
    }

    suspend fun getReferenceType(): AsbReferenceTypeDto = withContext(ioDispatcher) {
        steeringApi.getReferenceType()
    }

    /**
     * Reference and segment type writes use the SteeringDto wrapper, not EcuDto, so callers must
     * wrap these payloads differently.
     */
    suspend fun putReferenceType(referenceType: SteeringDto<AsbReferenceTypeDto>): SteeringDto<AsbReferenceTypeDto> =
        withContext(ioDispatcher) {
            steeringApi.putReferenceType(referenceType)
        }

    suspend fun getSegmentType(): AsbSegmentTypeDto = withContext(ioDispatcher) {
        steeringApi.getSegmentType()
    }

    suspend fun putSegmentType(segmentType: SteeringDto<AsbSegmentTypeDto>): SteeringDto<AsbSegmentTypeDto> =
        withContext(ioDispatcher) {
            steeringApi.putSegmentType(segmentType)
        }

    /**
     * Takes no input and always sends a default AsbTailRestartDto wrapped in EcuDto.
     */
    suspend fun putTailRestart(): EcuDto<AsbTailRestartDto> =
        withContext(ioDispatcher) {
            steeringApi.putTailRestart(EcuDto(AsbTailRestartDto()))
        }
    /**
     * Maps to the API's putSectionsControl, so this method and the API method have different
     * names.
     */
    suspend fun putSectionsState(sectionsState: EcuDto<SectionsStateDto>) : EcuDto<SectionsStateDto> =
        withContext(ioDispatcher) {
            steeringApi.putSectionsControl(sectionsState)
        }
}
