package com.selrivel.selrivel_sdk

import com.selrivel.nmea_parser.provider.event.efr.PurePursuitEvent
import kotlinx.coroutines.flow.FlowCollector

/**
 * A [FlowCollector] responsible for collecting and emitting [PurePursuitEvent]s.
 *
 * This class collects a stream of [PurePursuitEvent]s and emits them to a [MutableSharedFlow]
 * in the [SelrivelController].
 *
 * @param controller A reference to the [SelrivelController] that will receive and emit the pure pursuit events.
 */
class PurePursuitCollector(private val controller: SelrivelController) : FlowCollector<PurePursuitEvent?> {
    /**
     * Collects and emits a [PurePursuitEvent].
     *
     * This method is called for each [PurePursuitEvent] emitted by the source flow. It then
     * emits the event to the [purePursuitFlow][SelrivelController.purePursuit] within the [controller].
     *
     * @param value The [PurePursuitEvent] to emit; must not be null.
     */
    override suspend fun emit(value: PurePursuitEvent?) {
        // Events are forwarded one at a time in source order, because the next value waits until
        // this emit returns; a null throws NullPointerException and ends the collection.
        controller.purePursuit.emit(value!!)
    }
}
