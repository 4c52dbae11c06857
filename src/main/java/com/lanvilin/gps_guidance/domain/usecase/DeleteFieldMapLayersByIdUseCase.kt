/*
 * Deletes one field map layer by id through the layer repository and returns ordinary exceptions
 * as a failed Result.
 */
package com.lanvilin.gps_guidance.domain.usecase

import com.lanvilin.domain.repository.layer.FieldMapLayerRepository
import com.lanvilin.domain.usecase.base.UseCase

import java.util.concurrent.CancellationException

class DeleteFieldMapLayersByIdUseCase(private val fieldMapLayerRepository: FieldMapLayerRepository) :
    UseCase<Unit, Int>() {
    /**
     * CancellationException is caught before Exception because it is a subclass of Exception, and
     * the general catch would otherwise turn it into a failure.
     */
    override suspend fun run(params: Int): Result<Unit> = try {
        fieldMapLayerRepository.deleteLayer(params)
        Result.success(Unit)
    } catch (e: CancellationException) {
        // cancellation has to reach the caller
        throw e
    } catch (e: Exception) {
        Result.failure(e)
    }
}
