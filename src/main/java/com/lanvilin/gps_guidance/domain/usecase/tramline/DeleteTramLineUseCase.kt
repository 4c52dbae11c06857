/*
 * Deletes one tram line by passing the Int parameter to the repository as its id, then returns a
 * success Result holding Unit once that call returns.
 */
package com.lanvilin.gps_guidance.domain.usecase.tramline

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.usecase.base.UseCase
import com.lanvilin.gps_guidance.domain.repository.TramLineRepository

class DeleteTramLineUseCase(
    private val tramLineRepository: TramLineRepository
) : UseCase<Unit, Int>() {

    override suspend fun run(params: Int): Result<Unit> {
        tramLineRepository.deleteTramLine(params)
        return success(Unit)
    }

}
