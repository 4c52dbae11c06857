/*
 * Relays every driving fault event it is given into the controller's drivingFault flow;
 * collectDrivingFault collects its repository flow through it.
 */
package com.selrivel.selrivel_sdk

import com.selrivel.nmea_parser.provider.event.tf.DrivingFaultEvent

import kotlinx.coroutines.flow.FlowCollector

internal class DrivingFaultCollector(
    private val controller: SelrivelController
) : FlowCollector<DrivingFaultEvent> {
    override suspend fun emit(value: DrivingFaultEvent) {
        controller.drivingFault.emit(value)
    }
}
