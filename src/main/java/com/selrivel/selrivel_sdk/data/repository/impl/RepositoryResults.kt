package com.selrivel.selrivel_sdk.data.repository.impl

import java.util.concurrent.CancellationException

/**
 * Runs a device call: any failure becomes Result.failure, except cancellation, which is rethrown
 * so the calling coroutine still stops.
 */
internal inline fun <R> deviceCall(block: () -> R): Result<R> =
    try {
        Result.success(block())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Result.failure(e)
    }
