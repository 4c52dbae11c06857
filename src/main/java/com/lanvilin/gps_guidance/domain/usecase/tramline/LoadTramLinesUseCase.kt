package com.lanvilin.gps_guidance.domain.usecase.tramline

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.usecase.base.UseCase
import com.lanvilin.gps_guidance.domain.repository.TramLineRepository

class LoadTramLinesUseCase(
    private val tramLineRepository: TramLineRepository
) : UseCase<List<FieldTramLine>, Long?>() {

    override suspend fun run(params: Long?): Result<List<FieldTramLine>> {
        // A null parameter is replaced by -1 before the repository call; for example, run(null)
        // calls loadAllTramLines(-1), and run(7) calls loadAllTramLines(7).
        val result = tramLineRepository.loadAllTramLines(params ?: -1)
        return success(result)
    }

}
