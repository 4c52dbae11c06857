/*
 * Sends route parameters through the same CAN info repository's pass setter, then returns Unit
 * success. Nothing from the setter reaches the caller.
 */
package com.lanvilin.domain.usecase.can

import com.lanvilin.domain.entity.can.CanRouteParams
import com.lanvilin.domain.repository.can.AsbCanInfoRepository
import com.lanvilin.domain.usecase.base.UseCase

class UpdatePassCanInfoUseCase(
    private val asbCanInfoRepository: AsbCanInfoRepository
) : UseCase<Unit, CanRouteParams>() {
    override suspend fun run(params: CanRouteParams): Result<Unit> {
        asbCanInfoRepository.setPassToCan(params)
        return Result.success(Unit)
    }
}
