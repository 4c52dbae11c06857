/*
 * Relays each steering health state event into the controller's steeringHealthState flow, serving
 * as the collector for SteeringHealthStateForwarder.
 */
package com.selrivel.selrivel_sdk

import com.selrivel.nmea_parser.provider.event.efr.SteeringHealthStateEvent
import kotlinx.coroutines.flow.FlowCollector

internal class SteeringHealthStateCollector(private val controller: SelrivelController) :
	FlowCollector<SteeringHealthStateEvent> {
	override suspend fun emit(value: SteeringHealthStateEvent) {
		controller.steeringHealthState.emit(value)
	}
}
