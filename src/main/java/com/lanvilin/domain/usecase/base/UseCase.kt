/*
 * Runs the subclass's run on the given dispatcher (Dispatchers.IO by default) and returns thrown
 * exceptions and failed Results alike as a failure Result.
 */
package com.lanvilin.domain.usecase.base

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

abstract class UseCase<out OUT, in IN>(private val dispatcher: CoroutineDispatcher = Dispatchers.IO) {

    suspend operator fun invoke(params: IN): Result<OUT> {
        return  kotlin.runCatching {
            withContext(dispatcher) {
                run(params).getOrThrow()
            }
        }
    }

    protected abstract suspend fun run(params: IN): Result<OUT>
}
