package com.selrivel.selrivel_sdk

import com.selrivel.nmea_parser.nmea.io.SentenceReader

/**
 * Extension function on [SelrivelController] to collect and process [PositionEvent]s.
 *
 * This function orchestrates the flow of position data, from the raw sentence reader
 * through the repository for processing, and finally to the collector which emits
 * the events to the controller's flow.
 *
 * @receiver The [SelrivelController] instance available in the context.
 * @param reader The [SentenceReader] from which to read the NMEA sentences.
 */
suspend fun SelrivelController.collectPositions(reader: SentenceReader) {
    // Suspends the caller until the repository flow ends; any exception, including one from a null
    // event, reaches the caller.
    this.positionRepository(reader)
        .collect(PositionCollector(this))
}
