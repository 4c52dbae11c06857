/*
 * Reads from the repository whether the safety guidance has been accepted, and always returns that
 * value wrapped as a success.
 */
package com.lanvilin.domain.usecase.asb.safety_dialog

import com.lanvilin.domain.repository.SafetyGuidanceRepository
import com.lanvilin.domain.usecase.base.UseCase

class GetSafetyGuidanceAcceptanceUseCase(
    private val repository: SafetyGuidanceRepository
) : UseCase<Boolean, Unit>() {

    override suspend fun run(params: Unit): Result<Boolean> =
        Result.success(repository.getSafetyGuidanceAcceptance())
}
