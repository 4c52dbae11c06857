/*
 * Adapts flows for bounded waiting. nullFirstFlow puts a null in front of the upstream values, and
 * sendIfNecessary guards a channel send. The two firstWith helpers wait a limited time for a
 * matching element and return a failure or null instead of throwing. timeout wraps each element in
 * Result and races it against a timer in a select loop; the timer only counts as a timeout before
 * the first element arrives.
 */
package com.lanvilin.domain.common.extention

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.produce
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.selects.select
import kotlinx.coroutines.withTimeout

/**
 * Collectors see null before any upstream value, so upstream 1, 2 becomes null, 1, 2.
 */
fun <T> Flow<T>.nullFirstFlow(): Flow<T?> = flow {
    emit(null)
    emitAll(this@nullFirstFlow)
}

/**
 * The condition is checked once per call, and nothing is sent when it returns false.
 */
suspend fun <T> ProducerScope<T>.sendIfNecessary(status: T, condition: () -> Boolean) = if (condition()) {
    send(status)
} else {
    // no op
}

suspend fun <T> Flow<Result<T>>.firstWithTimeout(
    timeoutDelay: Long,
    predicate: suspend (Result<T>) -> Boolean,
): Result<T> = try {
    withTimeout(timeoutDelay) {
        // first also throws NoSuchElementException if the flow completes without a match, and that
        // is caught below like the timeout.
        first(predicate)
    }
} catch (e: Throwable) {
    // Any Throwable, including the timeout, is returned instead of thrown unless the caller was cancelled.
    currentCoroutineContext().ensureActive()
    e.failure()
}


suspend fun <T> Flow<T>.firstWithTimeoutOrNull(
    timeoutDelay: Long,
    predicate: suspend (T) -> Boolean,
) = try {
    withTimeout(timeoutDelay) {
        first(predicate)
    }
} catch (e: Throwable) {
    // Null on timeout or on any error, unless the caller was cancelled.
    currentCoroutineContext().ensureActive()
    null
}

// Wraps upstream values in Result; emits a TimeoutException failure if no value arrives within timeoutDelay.
fun <T> Flow<T>.timeout(
    timeoutDelay: Long,
    timeoutScope: CoroutineScope = CoroutineScope(Dispatchers.Default),
): Flow<Result<T>> {
    val upstreamFlow = this
    return channelFlow {
        coroutineScope {
            val values = produce {
                upstreamFlow.collect {
                    send(TimeoutState.Value(it))
                }
            }

            var latestTimeoutScope: ProducerScope<Boolean>? = null
            var latestValue: TimeoutState = TimeoutState.Initial

            while (latestValue !is TimeoutState.Final) {

                // The timer runs in timeoutScope, not in this scope, so it is cancelled by hand
                // when an element wins the select.
                val timeout = timeoutScope.produce {
                    latestTimeoutScope = this
                    delay(timeoutDelay)
                    // Sends true only while latestValue is still Initial. After the first element
                    // it sends false, the select does nothing, and the loop starts a new timer.
                    send(latestValue !is TimeoutState.Value<*>)
                }
                select<Unit> {
                    values.onReceiveCatching { value ->
                        timeout.cancel()
                        val value = value.getOrNull()
                        if (value != null) {
                            latestValue = value
                            send(Result.success(value.value))
                        } else {
                            // A closed values channel ends the loop without a timeout.
                            latestValue = TimeoutState.Final.Done
                        }
                    }
                    timeout.onReceiveCatching { result ->
                        if (result.getOrNull() == true) {
                            latestValue = TimeoutState.Final.Timeout
                        }
                    }
                }
            }

            latestTimeoutScope?.close()
            // Stops the upstream collection if the loop ended by timeout.
            values.cancel()

            if (latestValue is TimeoutState.Final.Timeout) {
                send(
                    Result.failure(
                        TimeoutException()
                    )
                )
            }
        }
    }
}
