/*
 * Relays every driving warnings event it is given into the controller's drivingWarnings flow, one
 * emit per event, so it can serve as a flow's collector.
 */
package com.selrivel.selrivel_sdk

import com.selrivel.nmea_parser.provider.event.tf.DrivingWarningsEvent

import kotlinx.coroutines.flow.FlowCollector

internal class DrivingWarningsCollector(
    private val controller: SelrivelController
) : FlowCollector<DrivingWarningsEvent> {
    override suspend fun emit(value: DrivingWarningsEvent) {
        controller.drivingWarnings.emit(value)
    }
}
