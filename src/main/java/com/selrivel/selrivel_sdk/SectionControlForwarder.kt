/*
 * Pipes the section control events built from one reader into the controller; forward suspends
 * until that flow completes.
 */
package com.selrivel.selrivel_sdk

import com.selrivel.nmea_parser.nmea.io.SentenceReader

internal class SectionControlForwarder(
	private val controller: SelrivelController,
	private val reader: SentenceReader
) {
	suspend fun forward() {
		controller.sectionControlRepository(reader).collect(SectionControlCollector(controller))
	}
}
