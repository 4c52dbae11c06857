package com.selrivel.selrivel_sdk

import com.selrivel.nmea_parser.nmea.io.SentenceReader

/**
 * Subscribe to the driving warnings flow
 * */
suspend fun SelrivelController.collectDrivingWarnings(reader: SentenceReader) {
    // Suspends for as long as the repository flow runs, so cancel the calling coroutine to stop
    // warnings.
    drivingWarningsRepository(reader).collect(
        DrivingWarningsCollector(this)
    )
}
