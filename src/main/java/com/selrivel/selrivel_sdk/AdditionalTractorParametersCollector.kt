/*
 * Relays every additional tractor parameters event it is given into the controller's
 * additionalTractorParameters flow; collectAdditionalTractorParameters collects its repository
 * flow through it.
 */
package com.selrivel.selrivel_sdk

import com.selrivel.nmea_parser.provider.event.steer_ready.AdditionalTractorParametersEvent

import kotlinx.coroutines.flow.FlowCollector

internal class AdditionalTractorParametersCollector(
    private val controller: SelrivelController
) : FlowCollector<AdditionalTractorParametersEvent> {
    override suspend fun emit(value: AdditionalTractorParametersEvent) {
        controller.additionalTractorParameters.emit(value)
    }
}
