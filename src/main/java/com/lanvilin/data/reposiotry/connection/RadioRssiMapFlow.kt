/*
 * Converts each SteeringHealthStateEvent into an Int using toRadioRssiSignal, in upstream order.
 */
package com.lanvilin.data.reposiotry.connection

import com.lanvilin.data.reposiotry.mapper.toRadioRssiSignal
import com.selrivel.nmea_parser.provider.event.efr.SteeringHealthStateEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class RadioRssiMapFlow(private val flow: Flow<SteeringHealthStateEvent>) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        // Each event gives exactly one Int, and an exception in the mapper stops the collection.
        flow.collect { collector.emit(it.toRadioRssiSignal()) }
    }
}
