/*
 * Relays every ImplementParamsEvent collected from a flow, unchanged and in order, into the
 * controller's implementParams.
 */
package com.selrivel.selrivel_sdk

import com.selrivel.nmea_parser.provider.event.tf.ImplementParamsEvent

import kotlinx.coroutines.flow.FlowCollector

internal class ImplementParamsCollector(private val controller: SelrivelController) :
    FlowCollector<ImplementParamsEvent> {
    /**
     * The upstream collect pauses while this call suspends.
     */
    override suspend fun emit(value: ImplementParamsEvent) {
        controller.implementParams.emit(value)
    }
}
