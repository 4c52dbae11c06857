/*
 * Turns start requests into a stream of steering calibration statuses. invoke pushes a request
 * into a shared flow that replays the latest one. observe maps each request to the active device's
 * auto-calibration flow, wrapping every status with success and running it on the IO dispatcher.
 */
package com.lanvilin.domain.usecase.precise_calibration

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.repository.PreciseSteeringRepositoryProvider
import com.selrivel.selrivel_sdk.model.SteeringCalibrationStatus
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest

class StartAutomotivePreciseCalibrationFlowUseCase(
    private val preciseSteeringRepositoryProvider: PreciseSteeringRepositoryProvider,
) {
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO

    // Keeps only the latest start request; a new request restarts the calibration flow.
    private val channel = MutableSharedFlow<Unit>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    operator fun invoke(params: Unit) {
        // tryEmit does not suspend, and the buffer drops the oldest request when full, so calling
        // this outside a coroutine is fine.
        channel.tryEmit(params)
    }

    suspend fun createFlow(
        params: Unit,
    ): Flow<Result<SteeringCalibrationStatus>> {
        // The repository is looked up on each request, so a restart follows whichever device is
        // active at that moment.
        val repository = preciseSteeringRepositoryProvider.getPreciseSteeringRepositoryForActiveDevice()
        return repository.startAutoCalibration().map { success(it) }

    }

    /**
     * transformLatest cancels the running calibration collection when a newer request arrives, and
     * the replay lets a late observer start from the last request.
     */
    fun observe(): Flow<Result<SteeringCalibrationStatus>> =
        channel.transformLatest { params ->
            emitAll(createFlow(params).flowOn(dispatcher))
        }
}
