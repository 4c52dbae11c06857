/*
 * Fetches one FieldTramLine from the repository, using the Int parameter as a track id, and wraps
 * it unchanged in a success Result.
 */
package com.lanvilin.gps_guidance.domain.usecase.tramline

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.usecase.base.UseCase
import com.lanvilin.gps_guidance.domain.repository.TramLineRepository

class FetchRouteMapForTramLineUseCase(
    private val tramLineRepository: TramLineRepository
) : UseCase<FieldTramLine, Int>() {

    override suspend fun run(params: Int): Result<FieldTramLine> {
        // The repository method name is plural, but it yields a single FieldTramLine, which is
        // returned as is.
        val result = tramLineRepository.getTramLinesByTrackId(params)
        return success(result)
    }

}
