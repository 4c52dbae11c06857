/*
 * Relays each section control event into the controller's sectionControl flow, serving as the
 * collector for SectionControlForwarder.
 */
package com.selrivel.selrivel_sdk

import com.selrivel.nmea_parser.provider.event.efr.SectionControlEvent
import kotlinx.coroutines.flow.FlowCollector

internal class SectionControlCollector(
	private val controller: SelrivelController
): FlowCollector<SectionControlEvent> {
	override suspend fun emit(value: SectionControlEvent) {
		controller.sectionControl.emit(value)
	}
}
