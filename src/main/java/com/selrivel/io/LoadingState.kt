/*
 * Models the outcome of a loading process as one of three cases: a finished value, a float
 * progress, or a failure holding the thrown error; companion factories build each case.
 */
package com.selrivel.io

/**
 * Simple class to represent loading state for some loading process.
 */
sealed class LoadingState<T> {
    data class Success<T>(val data: T) : LoadingState<T>()
    data class Loading<T>(val progress: Float) : LoadingState<T>()
    data class Failed<T>(val error: Throwable) : LoadingState<T>()

    companion object {
        fun <T> success(data: T): Success<T> {
            return Success(data)
        }

        fun <T> loading(progress: Float): Loading<T> {
            return Loading(progress)
        }

        fun <T> failed(error: Throwable): Failed<T> {
            return Failed(error)
        }
    }
}
