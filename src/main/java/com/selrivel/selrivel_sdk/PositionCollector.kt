package com.selrivel.selrivel_sdk

import com.selrivel.nmea_parser.provider.event.PositionEvent
import kotlinx.coroutines.flow.FlowCollector

/**
 * A [FlowCollector] responsible for collecting and emitting [PositionEvent]s.
 *
 * This class collects a stream of [PositionEvent]s and emits them to a [MutableSharedFlow]
 * in the [SelrivelController].
 *
 * @param controller A reference to the [SelrivelController] that will receive and emit the position events.
 */
class PositionCollector(private val controller: SelrivelController) : FlowCollector<PositionEvent?> {
    /**
     * Collects and emits a [PositionEvent].
     *
     * This method is called for each [PositionEvent] emitted by the source flow. It then
     * emits the event to the [positionFlow][SelrivelController.position] within the [controller].
     *
     * @param value The [PositionEvent] to emit; must not be null.
     */
    override suspend fun emit(value: PositionEvent?) {
        // A null event fails the !! with a NullPointerException, which is thrown out of collect
        // and ends position collection; a null is never skipped or forwarded.
        controller.position.emit(value!!)
    }
}
