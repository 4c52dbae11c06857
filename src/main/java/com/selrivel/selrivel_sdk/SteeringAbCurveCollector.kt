/*
 * Relays each steering AB curve event into the controller's steeringABCurveEventsFlow, serving as
 * the collector for SteeringAbCurveForwarder.
 */
package com.selrivel.selrivel_sdk

import com.selrivel.nmea_parser.provider.event.efr.SteeringAbCurveEvent
import kotlinx.coroutines.flow.FlowCollector

internal class SteeringAbCurveCollector(private val controller: SelrivelController) :
	FlowCollector<SteeringAbCurveEvent> {
	override suspend fun emit(value: SteeringAbCurveEvent) {
		controller.steeringABCurveEventsFlow.emit(value)
	}
}
