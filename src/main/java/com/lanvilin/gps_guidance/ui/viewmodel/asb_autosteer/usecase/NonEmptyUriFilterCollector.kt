package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase

import kotlinx.coroutines.flow.FlowCollector

// Passes on only non-empty request uris (DataHub clears a request by sending an empty uri)
class NonEmptyUriFilterCollector<T>(
    private val collector: FlowCollector<T>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        if ((value as String).isNotEmpty()) {
            collector.emit(value)
        }
    }
}
