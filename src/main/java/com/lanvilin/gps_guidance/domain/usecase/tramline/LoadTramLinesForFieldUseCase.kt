/*
 * Loads the list of FieldTramLine values the repository returns for a field id and wraps it in a
 * success Result, so an empty list is still a success.
 */
package com.lanvilin.gps_guidance.domain.usecase.tramline

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.usecase.base.UseCase
import com.lanvilin.gps_guidance.domain.repository.TramLineRepository

class LoadTramLinesForFieldUseCase(
    private val tramLineRepository: TramLineRepository
) : UseCase<List<FieldTramLine>, Int>() {

    override suspend fun run(params: Int): Result<List<FieldTramLine>> {
        val result = tramLineRepository.loadTramLinesByFieldId(params)
        return success(result)
    }
}
