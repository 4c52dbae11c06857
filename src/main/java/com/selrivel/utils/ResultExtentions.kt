/*
 * Wraps code in Kotlin Result values, catching ordinary exceptions as failures while rethrowing
 * CancellationException so that cancellation still propagates.
 */
package com.selrivel.utils

import java.util.concurrent.CancellationException

inline fun <R> resultOf(block: () -> R): Result<R> {
    return try {
        Result.success(block())
    }  catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Result.failure(e)
    }
}

/**
 * Receiver form: x resultOf { it.toInt() } passes x to the block.
 */
inline infix fun <T, R> T.resultOf(block: (T) -> R): Result<R> {
    return try {
        Result.success(block(this))
    }  catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Result.failure(e)
    }
}

inline fun <R, T> Result<T>.mapResult(transform: (T) -> R): Result<R> {
    if (isSuccess) {
        return try {
            Result.success(transform(getOrThrow()))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
    // A failed Result always carries its exception, so the error branch is not reached and the
    // original failure passes through unchanged.
    return Result.failure(exceptionOrNull() ?: error("Unreachable state"))
}
