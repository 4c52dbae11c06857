/*
 * Sends acceptance of the safety guidance through the repository, mapping the send outcome to a
 * result.
 */
package com.lanvilin.domain.usecase.asb.safety_dialog

import com.lanvilin.domain.repository.SafetyGuidanceRepository
import com.lanvilin.domain.usecase.base.UseCase

class SendAcceptSafetyDialogGuidanceUseCase(
    private val repository: SafetyGuidanceRepository
) : UseCase<Boolean, Unit>() {

    override suspend fun run(params: Unit): Result<Boolean> {
        val sent = repository.sendSafetyGuidanceAcceptance()
        return if (sent) {
            Result.success(true)
        } else {
            // A failed send gives only a bare Exception with no message.
            Result.failure(Exception())
        }
    }
}
