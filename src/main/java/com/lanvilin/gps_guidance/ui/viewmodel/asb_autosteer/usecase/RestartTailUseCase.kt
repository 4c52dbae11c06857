/*
 * Passes a parameterless restart-tail request to AsbSteeringStateRepository.putRestartTail and
 * returns its Result unchanged.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase

import com.lanvilin.domain.usecase.base.UseCase
import com.lanvilin.gps_guidance.domain.repository.AsbSteeringStateRepository
import kotlin.Result

class RestartTailUseCase(
    private val repository: AsbSteeringStateRepository
) : UseCase<Unit, Unit>() {
    override suspend fun run(params: Unit): Result<Unit> {
        return repository.putRestartTail()
    }
}
