package com.selrivel.selrivel_sdk

import com.selrivel.nmea_parser.provider.event.efr.TiltCompensationEvent
import kotlinx.coroutines.flow.FlowCollector

/**
 * A [FlowCollector] responsible for collecting and emitting [TiltCompensationEvent]s.
 *
 * This class collects a stream of [TiltCompensationEvent]s and emits them to a [MutableSharedFlow]
 * in the [SelrivelController].
 *
 * @param controller A reference to the [SelrivelController] that will receive and emit the tilt compensation events.
 */
class TiltCompensationCollector(private val controller: SelrivelController) : FlowCollector<TiltCompensationEvent?> {
    /**
     * Collects and emits a [TiltCompensationEvent].
     *
     * This method is called for each [TiltCompensationEvent] emitted by the source flow. It then
     * emits the event to the [tiltCompensationFlow][SelrivelController.tiltCompensation] within the [controller].
     *
     * @param value The [TiltCompensationEvent] to emit; must not be null.
     */
    override suspend fun emit(value: TiltCompensationEvent?) {
        // Forwarding is sequential, since the next event waits for this emit to return; a null
        // event throws NullPointerException out of collect, ending tilt compensation collection
        // rather than being ignored.
        controller.tiltCompensation.emit(value!!)
    }
}
