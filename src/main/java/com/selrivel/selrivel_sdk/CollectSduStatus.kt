package com.selrivel.selrivel_sdk

import com.selrivel.nmea_parser.nmea.io.SentenceReader

/**
 * Extension function on [SelrivelController] to collect and process [SduStatusEvent]s.
 *
 * This function orchestrates the flow of SDU status data, from the raw sentence reader
 * through the repository for processing, and finally to the collector which emits
 * the events to the controller's flow.
 *
 * @receiver The [SelrivelController] instance available in the context.
 * @param reader The [SentenceReader] from which to read the NMEA sentences.
 */
suspend fun SelrivelController.collectSduStatus(reader: SentenceReader) {
    // Suspends until the SDU status flow completes; exceptions from the repository or collector
    // propagate to the caller.
    this.sduStatusRepository(reader)
        .collect(SduStatusCollector(this))
}
