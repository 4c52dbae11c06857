/*
 * Collects the reader's steer ready statuses flow into this controller, suspending until that flow
 * completes or fails.
 */
package com.selrivel.selrivel_sdk

import com.selrivel.nmea_parser.nmea.io.SentenceReader

internal suspend fun SelrivelController.collectSteerReadyStatuses(reader: SentenceReader) {
    steerReadyStatusesRepository(reader).collect(SteerReadyStatusesCollector(this))
}
