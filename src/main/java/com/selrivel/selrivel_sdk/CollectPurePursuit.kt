package com.selrivel.selrivel_sdk

import com.selrivel.nmea_parser.nmea.io.SentenceReader

/**
 * Extension function on [SelrivelController] to collect and process [PurePursuitEvent]s.
 *
 * This function orchestrates the flow of pure pursuit data, from the raw sentence reader
 * through the repository for processing, and finally to the collector which emits
 * the events to the controller's flow.
 *
 * @receiver The [SelrivelController] instance available in the context.
 * @param reader The [SentenceReader] from which to read the NMEA sentences.
 */
suspend fun SelrivelController.collectPurePursuit(reader: SentenceReader) {
    // Suspends until the pure pursuit flow completes; exceptions from the repository or collector
    // propagate to the caller.
    this.purePursuitRepository(reader)
        .collect(PurePursuitCollector(this))
}
