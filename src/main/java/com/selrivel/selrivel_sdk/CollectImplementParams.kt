package com.selrivel.selrivel_sdk

import com.selrivel.nmea_parser.nmea.io.SentenceReader

/**
 * Subscribe to the implement parameters flow
 * */
suspend fun SelrivelController.collectImplementParams(reader: SentenceReader) {
    // Blocks the calling coroutine until the implement parameters flow ends or is cancelled.
    implementParamsRepository(reader).collect(
        ImplementParamsCollector(this)
    )
}
