/*
 * Unwraps Result values: each failure is logged as an error with its stack trace, then only
 * non-null successes reach downstream.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer

import android.util.Log

import kotlinx.coroutines.flow.FlowCollector

class RouteChangesCollector<T>(
    private val downstream: FlowCollector<T>
) : FlowCollector<Result<T?>> {

    override suspend fun emit(value: Result<T?>) {
        value.exceptionOrNull()?.let {
            Log.e("ObserveRoute", "Received error while observing route state: ${it.message}", it)
        }

        // This runs after the logging; null successes are dropped silently.
        value.getOrNull()?.let { downstream.emit(it) }
    }
}
