/*
 * Forwards each steeringStateRepository event to steeringState in arrival order, awaiting every
 * emit before reading the next.
 */
package com.selrivel.selrivel_sdk

import com.selrivel.nmea_parser.nmea.io.SentenceReader

internal suspend fun SelrivelController.collectSteeringState(reader: SentenceReader) {
    steeringStateRepository(reader).collect { event ->
        steeringState.emit(event!!)
    }
}
