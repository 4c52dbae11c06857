/*
 * Takes no input, calls engageAsb on the steering state repository and returns its Int Result
 * unchanged.
 */
package com.lanvilin.gps_guidance.domain.usecase

import com.lanvilin.domain.usecase.base.UseCase
import com.lanvilin.gps_guidance.domain.repository.AsbSteeringStateRepository

class EngagePowersteerUseCase(
    private val asbSteeringStateRepository: AsbSteeringStateRepository,
) : UseCase<Int, Unit>() {

    override suspend fun run(params: Unit): Result<Int> = asbSteeringStateRepository.engageAsb()
}
