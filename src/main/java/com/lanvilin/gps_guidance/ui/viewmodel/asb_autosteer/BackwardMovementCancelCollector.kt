/*
 * Forwards only successful, non-null Result values downstream; failed Results and null successes
 * are dropped silently.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer

import kotlinx.coroutines.flow.FlowCollector

class BackwardMovementCancelCollector<T>(
    private val downstream: FlowCollector<T>
) : FlowCollector<Result<T?>> {

    override suspend fun emit(value: Result<T?>) {
        value.getOrNull()?.let { downstream.emit(it) }
    }
}
