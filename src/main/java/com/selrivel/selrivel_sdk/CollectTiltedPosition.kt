package com.selrivel.selrivel_sdk

import com.selrivel.nmea_parser.nmea.io.SentenceReader

/**
 * Subscribe to the tilted position flow
 * */
suspend fun SelrivelController.collectTiltedPosition(reader: SentenceReader) {
    // Returns only when the tilted position flow completes or the caller is cancelled.
    tiltedPositionRepository(reader).collect(
        TiltedPositionCollector(this)
    )
}
