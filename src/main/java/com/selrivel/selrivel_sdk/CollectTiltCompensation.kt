package com.selrivel.selrivel_sdk

import com.selrivel.nmea_parser.nmea.io.SentenceReader

/**
 * Extension function on [SelrivelController] to collect and process [TiltCompensationEvent]s.
 *
 * This function orchestrates the flow of tilt compensation parameters, from the raw sentence reader
 * through the repository for processing, and finally to the collector which emits
 * the events to the controller's flow.
 *
 * @receiver The [SelrivelController] instance available in the context.
 * @param reader The [SentenceReader] from which to read the NMEA sentences.
 */
suspend fun SelrivelController.collectTiltCompensation(reader: SentenceReader) {
    // Each call builds a new collector bound to this controller and suspends until the tilt
    // compensation flow ends or throws.
    this.tiltCompensationRepository(reader)
        .collect(TiltCompensationCollector(this))
}
