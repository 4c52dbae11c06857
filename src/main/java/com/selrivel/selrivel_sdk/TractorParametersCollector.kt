/*
 * Relays every tractor parameters event it is given into the controller's tractorParameters flow;
 * collectTractorParameters collects its repository flow through it, one emit per event.
 */
package com.selrivel.selrivel_sdk

import com.selrivel.nmea_parser.provider.event.steer_ready.TractorParametersEvent

import kotlinx.coroutines.flow.FlowCollector

internal class TractorParametersCollector(
    private val controller: SelrivelController
) : FlowCollector<TractorParametersEvent> {
    override suspend fun emit(value: TractorParametersEvent) {
        controller.tractorParameters.emit(value)
    }
}
