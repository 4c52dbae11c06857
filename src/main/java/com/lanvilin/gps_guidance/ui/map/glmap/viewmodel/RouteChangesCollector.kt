/*
 * Unwraps each Result from the route stream: failures are logged under the ObserveRoute tag and
 * dropped, and successes are passed downstream.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.viewmodel

import android.util.Log

import kotlinx.coroutines.flow.FlowCollector

class RouteChangesCollector<T : Any>(private val downstream: FlowCollector<T>) : FlowCollector<Result<T>> {

    override suspend fun emit(value: Result<T>) {
        val exception = value.exceptionOrNull()
        val data = value.getOrNull()
            .also { state ->
                exception?.let { error ->
                    Log.e(
                        "ObserveRoute",
                        "Received error while observing route state: ${error.message},it"
                    )
                }
            }

        // A failed item emits nothing and does not throw here, so later route updates still
        // arrive.
        data?.let { state -> downstream.emit(state) }
    }
}
