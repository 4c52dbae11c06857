/*
 * Maps each SteeringHealthStateEvent to a Boolean using toRadioModeAvailable, emitting one value
 * for each upstream event.
 */
package com.lanvilin.data.reposiotry.connection

import com.lanvilin.data.reposiotry.mapper.toRadioModeAvailable
import com.selrivel.nmea_parser.provider.event.efr.SteeringHealthStateEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class RadioModeAvailableMapFlow(private val flow: Flow<SteeringHealthStateEvent>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Upstream is collected again for every collector, and a slow collector suspends it.
        flow.collect { collector.emit(it.toRadioModeAvailable()) }
    }
}
