/*
 * Relays every steer ready statuses event it is given into the controller's steerReadyStatuses
 * flow; collectSteerReadyStatuses collects its repository flow through it.
 */
package com.selrivel.selrivel_sdk

import com.selrivel.nmea_parser.provider.event.steer_ready.SteerReadyStatusesEvent

import kotlinx.coroutines.flow.FlowCollector

internal class SteerReadyStatusesCollector(
    private val controller: SelrivelController
) : FlowCollector<SteerReadyStatusesEvent> {
    override suspend fun emit(value: SteerReadyStatusesEvent) {
        controller.steerReadyStatuses.emit(value)
    }
}
