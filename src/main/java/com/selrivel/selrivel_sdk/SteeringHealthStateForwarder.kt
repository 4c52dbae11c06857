/*
 * Pipes the steering health state events built from one reader into the controller; forward
 * suspends until that flow completes, and any exception it throws propagates to the caller.
 */
package com.selrivel.selrivel_sdk

import com.selrivel.nmea_parser.nmea.io.SentenceReader

internal class SteeringHealthStateForwarder(
	private val controller: SelrivelController,
	private val reader: SentenceReader
) {
	suspend fun forward() {
		controller.steeringHealthStateRepository(reader).collect(SteeringHealthStateCollector(controller))
	}
}
