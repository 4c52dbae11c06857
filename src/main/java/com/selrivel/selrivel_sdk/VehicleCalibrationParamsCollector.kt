/*
 * Relays every VehicleCalibrationParamsEvent collected from a flow, unchanged and in order, into
 * the controller's vehicleCalibrationParams.
 */
package com.selrivel.selrivel_sdk

import com.selrivel.nmea_parser.provider.event.tf.VehicleCalibrationParamsEvent

import kotlinx.coroutines.flow.FlowCollector

internal class VehicleCalibrationParamsCollector(private val controller: SelrivelController) :
    FlowCollector<VehicleCalibrationParamsEvent> {
    /**
     * The upstream collect pauses while this call suspends, so events are never reordered.
     */
    override suspend fun emit(value: VehicleCalibrationParamsEvent) {
        controller.vehicleCalibrationParams.emit(value)
    }
}
