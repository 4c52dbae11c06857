package com.selrivel.selrivel_sdk

import com.selrivel.nmea_parser.provider.event.efr.SduStatusEvent
import kotlinx.coroutines.flow.FlowCollector

/**
 * A [FlowCollector] responsible for collecting and emitting [SduStatusEvent]s.
 *
 * This class collects a stream of [SduStatusEvent]s and emits them to a [MutableSharedFlow]
 * in the [SelrivelController].
 *
 * @param controller A reference to the [SelrivelController] that will receive and emit the SDU status events.
 */
class SduStatusCollector(private val controller: SelrivelController) : FlowCollector<SduStatusEvent?> {
    /**
     * Collects and emits a [SduStatusEvent].
     *
     * This method is called for each [SduStatusEvent] emitted by the source flow. It then
     * emits the event to the [sduStatusFlow][SelrivelController.sduStatus] within the [controller].
     *
     * @param value The [SduStatusEvent] to emit; must not be null.
     */
    override suspend fun emit(value: SduStatusEvent?) {
        // Each call handles one event in the order received; the next waits for this emit to
        // return, and a null stops collection with NullPointerException.
        controller.sduStatus.emit(value!!)
    }
}
