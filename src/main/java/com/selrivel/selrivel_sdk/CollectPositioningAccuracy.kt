/*
 * Pipes accuracy events into positioningAccuracy; a null event throws NullPointerException and
 * ends this collection.
 */
package com.selrivel.selrivel_sdk

import com.selrivel.nmea_parser.nmea.io.SentenceReader

internal suspend fun SelrivelController.collectPositioningAccuracy(reader: SentenceReader) {
    accuracyRepository(reader).collect { event ->
        positioningAccuracy.emit(event!!)
    }
}
