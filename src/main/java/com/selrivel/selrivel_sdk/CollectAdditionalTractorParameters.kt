/*
 * Collects the reader's additional tractor parameters flow into this controller, suspending until
 * that flow completes or fails.
 */
package com.selrivel.selrivel_sdk

import com.selrivel.nmea_parser.nmea.io.SentenceReader

internal suspend fun SelrivelController.collectAdditionalTractorParameters(reader: SentenceReader) {
    additionalTractorParametersRepository(reader).collect(AdditionalTractorParametersCollector(this))
}
