package com.lanvilin.domain.usecase.base

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOn

/**
 * Use case that can be canceled by passing new params to it.
 * Only the most recent value will be used while calling of the invoke method. Caller can decide to keep or cancel
 * flow on lifeCircle by calling [kotlinx.coroutines.Job.cancel]
 */

abstract class FlowUseCase<OUT, IN>(internal val dispatcher: CoroutineDispatcher = Dispatchers.IO) {

    /**
     * replay = 1 keeps the latest params for late observers, and with DROP_OLDEST a new value
     * replaces the old one, so tryEmit never fails.
     */
    protected val channel = MutableSharedFlow<IN>(
        replay = 1,
        extraBufferCapacity = 0,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    protected abstract fun createFlow(params: IN): Flow<Result<OUT>>

    operator fun invoke(params: IN) {
        channel.tryEmit(params)
    }

    fun observe(): Flow<Result<OUT>> {
        // flatMapLatest cancels the running flow whenever new params arrive.
        return channel.flatMapLatest {
            createFlow(it).flowOn(dispatcher)
        }
    }
}
