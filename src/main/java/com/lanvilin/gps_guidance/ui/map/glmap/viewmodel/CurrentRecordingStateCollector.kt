/*
 * Unwraps each Result from the recording-state stream: failures are logged under the
 * ObserveRecordingState tag and dropped, and successes are forwarded downstream.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.viewmodel

import android.util.Log

import kotlinx.coroutines.flow.FlowCollector

class CurrentRecordingStateCollector<T : Any>(private val downstream: FlowCollector<T>) : FlowCollector<Result<T>> {

    override suspend fun emit(value: Result<T>) {
        val exception = value.exceptionOrNull()
        val data = value.getOrNull()
            .also { state ->
                exception?.let { error ->
                    Log.e(
                        "ObserveRecordingState",
                        "Received error while observing recording state: ${error.message},it"
                    )
                }
            }

        // A failed item emits nothing and does not throw here, so collection moves on to the next
        // item.
        data?.let { state -> downstream.emit(state) }
    }
}
