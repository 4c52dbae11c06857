/*
 * Collects the reader's driving fault flow into this controller, suspending until that flow
 * completes or fails.
 */
package com.selrivel.selrivel_sdk

import com.selrivel.nmea_parser.nmea.io.SentenceReader

internal suspend fun SelrivelController.collectDrivingFault(reader: SentenceReader) {
    drivingFaultRepository(reader).collect(DrivingFaultCollector(this))
}
