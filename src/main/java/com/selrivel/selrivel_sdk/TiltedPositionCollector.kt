/*
 * Relays every TiltedPositionEvent collected from a flow, unchanged and in order, into the
 * controller's tiltedPosition.
 */
package com.selrivel.selrivel_sdk

import com.selrivel.nmea_parser.provider.event.efr.TiltedPositionEvent

import kotlinx.coroutines.flow.FlowCollector

internal class TiltedPositionCollector(private val controller: SelrivelController) :
    FlowCollector<TiltedPositionEvent> {
    /**
     * The upstream collect pauses while this call suspends.
     */
    override suspend fun emit(value: TiltedPositionEvent) {
        controller.tiltedPosition.emit(value)
    }
}
