/*
 * Moves each steering-adjustment read and write onto a coroutine dispatcher and passes it straight
 * to the adjustment API, returning the API's result unchanged. Reads return a bare DTO, while
 * writes take a DTO wrapped in EcuDto and return the EcuDto that the API gives back. The class
 * keeps no state beyond the API and the dispatcher, and no call depends on another having run
 * first.
 */
package com.selrivel.selrivel_sdk.data.device.source.asb

import com.selrivel.selrivel_sdk.data.device.api.asb.AsbSteeringAdjustmentApi
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbAheadTimeDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbFuzzyAndSpeedDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbFuzzyDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbPidDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbSteeringAlgorithmDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbSteeringResponseDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.EcuDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.ImplementCoefficientDto
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Callers may pass any dispatcher in place of Dispatchers.IO, such as one driven by a test
 * scheduler, and every method runs its API call on it.
 */
class AsbSteeringAdjustmentDeviceDataSource(
    private val adjustmentApi: AsbSteeringAdjustmentApi,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) {

    /**
     * withContext suspends the caller until the API call finishes on ioDispatcher and rethrows any
     * exception it raises, so failures reach the caller as they are.
     */
    suspend fun getSteeringAlgorithm(): AsbSteeringAlgorithmDto =
        withContext(ioDispatcher) { adjustmentApi.getSteeringAlgorithm() }

    /**
     * Returns whatever EcuDto the API call produces, and nothing here compares it with the
     * argument.
     */
    suspend fun putSteeringAlgorithm(algorithm: EcuDto<AsbSteeringAlgorithmDto>): EcuDto<AsbSteeringAlgorithmDto> =
        withContext(ioDispatcher) { adjustmentApi.putSteeringAlgorithm(algorithm) }

    suspend fun getSteeringResponse(): AsbSteeringResponseDto =
        withContext(ioDispatcher) { adjustmentApi.getSteeringResponse() }

    suspend fun putSteeringResponse(steeringResponse: EcuDto<AsbSteeringResponseDto>): EcuDto<AsbSteeringResponseDto> =
        withContext(ioDispatcher) { adjustmentApi.putSteeringResponse(steeringResponse) }

    suspend fun getAheadTime(): AsbAheadTimeDto =
        withContext(ioDispatcher) { adjustmentApi.getAheadTime() }

    suspend fun putAheadTime(aheadTime: EcuDto<AsbAheadTimeDto>): EcuDto<AsbAheadTimeDto> =
        withContext(ioDispatcher) { adjustmentApi.putAheadTime(aheadTime) }

    suspend fun getFuzzyParameters(): AsbFuzzyDto =
        withContext(ioDispatcher) { adjustmentApi.getFuzzyParameters() }

    suspend fun putFuzzyParameters(fuzzy: EcuDto<AsbFuzzyDto>): EcuDto<AsbFuzzyDto> =
        withContext(ioDispatcher) { adjustmentApi.putFuzzyParameters(fuzzy) }

    suspend fun getFuzzyAndSpeedParameters(): AsbFuzzyAndSpeedDto =
        withContext(ioDispatcher) { adjustmentApi.getFuzzyAndSpeedParameters() }

    suspend fun putFuzzyAndSpeedParameters(fuzzyAndSpeed: EcuDto<AsbFuzzyAndSpeedDto>): EcuDto<AsbFuzzyAndSpeedDto> =
        withContext(ioDispatcher) { adjustmentApi.putFuzzyAndSpeedParameters(fuzzyAndSpeed) }

    suspend fun getPidParameters(): AsbPidDto =
        withContext(ioDispatcher) { adjustmentApi.getPidParameters() }

    suspend fun putPidParameters(pid: EcuDto<AsbPidDto>): EcuDto<AsbPidDto> =
            withContext(ioDispatcher) { adjustmentApi.putPidParameters(pid) }

    /**
     * Both coefficient methods call the API's implement-impact methods, so the names differ
     * between this class and the API.
     */
    suspend fun getImplementCoefficient(): ImplementCoefficientDto =
        withContext(ioDispatcher) { adjustmentApi.getImplementImpact() }

    suspend fun putImplementCoefficient(implementCoefficient: EcuDto<ImplementCoefficientDto>): EcuDto<ImplementCoefficientDto> =
        withContext(ioDispatcher) { adjustmentApi.putImplementImpact(implementCoefficient) }
}
