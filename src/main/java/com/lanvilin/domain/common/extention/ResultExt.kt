/*
 * Helpers for creating and chaining Result values. flatMap passes a failure on untouched and
 * otherwise feeds the value into the next step. merge fails with the receiver's exception first,
 * then with the second result's.
 */
package com.lanvilin.domain.common.extention

fun <T> T.success(): Result<T> = Result.success(this)

fun <T> Throwable.failure(): Result<T> = Result.failure(this)

inline infix fun <T, R> Result<T>.flatMap(f: (T) -> Result<R>): Result<R> =
    exceptionOrNull()?.failure<R>() ?: getOrThrow().let(f)

@Suppress("UNCHECKED_CAST")
inline fun <R, T0, T1> Result<T0>.merge(e: Result<T1>, f: (T0, T1) -> R): Result<R> =
    flatMap { firstValue ->
        if (e.isSuccess) {
            // Runs f only when both results succeeded.
            Result.success(f(firstValue, e.getOrThrow()))
        } else {
            // a failed result carries no value, so it can be passed on as is
            e as Result<R>
        }
    }

@JvmName("successOf")
fun <T> success(result: T): Result<T> = Result.success(result)

@JvmName("failureOf")
fun <T> failure(exception: Throwable): Result<T> = Result.failure(exception)

val <T> T.success: Result<T> get() = Result.success(this)
val Throwable.failure: Result<Nothing> get() = Result.failure(this)
