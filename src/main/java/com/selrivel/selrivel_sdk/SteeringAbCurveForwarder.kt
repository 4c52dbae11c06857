/*
 * Pipes the steering AB curve events built from one reader into the controller; forward suspends
 * until that flow completes.
 */
package com.selrivel.selrivel_sdk

import com.selrivel.nmea_parser.nmea.io.SentenceReader

internal class SteeringAbCurveForwarder(
	private val controller: SelrivelController,
	private val reader: SentenceReader
) {
	suspend fun forward() {
		controller.steeringABCurveRepository(reader).collect(SteeringAbCurveCollector(controller))
	}
}
