/*
 * Unwraps each upstream Result, passing only successful values downstream and dropping failures
 * without logging.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.viewmodel

import kotlinx.coroutines.flow.FlowCollector

class BackwardMovementCancelCollector<T : Any>(private val downstream: FlowCollector<T>) : FlowCollector<Result<T>> {

    override suspend fun emit(value: Result<T>) {
        value
            .getOrNull()
            ?.let { response -> downstream.emit(response) }
    }
}
