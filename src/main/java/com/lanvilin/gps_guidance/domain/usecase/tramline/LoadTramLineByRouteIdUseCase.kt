/*
 * Fetches the single FieldTramLine the repository returns for a route id and wraps it, unchanged,
 * in a success Result.
 */
package com.lanvilin.gps_guidance.domain.usecase.tramline

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.usecase.base.UseCase
import com.lanvilin.gps_guidance.domain.repository.TramLineRepository

class LoadTramLineByRouteIdUseCase(
    private val tramLineRepository: TramLineRepository
) : UseCase<FieldTramLine, Int>() {

    override suspend fun run(params: Int): Result<FieldTramLine> {
        val result = tramLineRepository.getTramLineByRouteId(params)
        return success(result)
    }

}
