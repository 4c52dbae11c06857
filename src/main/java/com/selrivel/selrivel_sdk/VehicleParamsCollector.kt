/*
 * Relays every VehicleParamsEvent collected from a flow, unchanged and in order, into the
 * controller's vehicleParams.
 */
package com.selrivel.selrivel_sdk

import com.selrivel.nmea_parser.provider.event.tf.VehicleParamsEvent

import kotlinx.coroutines.flow.FlowCollector

internal class VehicleParamsCollector(private val controller: SelrivelController) :
    FlowCollector<VehicleParamsEvent> {
    /**
     * The upstream collect pauses while this call suspends.
     */
    override suspend fun emit(value: VehicleParamsEvent) {
        controller.vehicleParams.emit(value)
    }
}
