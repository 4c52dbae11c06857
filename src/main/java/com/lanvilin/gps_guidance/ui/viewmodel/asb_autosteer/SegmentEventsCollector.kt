/*
 * Forwards only non-null successful Result values downstream; failed Results and null successes
 * are dropped without logging.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer

import kotlinx.coroutines.flow.FlowCollector

class SegmentEventsCollector<T>(
    private val downstream: FlowCollector<T>
) : FlowCollector<Result<T?>> {

    override suspend fun emit(value: Result<T?>) {
        value.getOrNull()?.let { downstream.emit(it) }
    }
}
