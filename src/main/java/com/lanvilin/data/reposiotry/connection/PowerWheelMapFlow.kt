/*
 * Turns each SteeringHealthStateEvent into a Boolean using toIsConnected, emitting one value per
 * event in upstream order.
 */
package com.lanvilin.data.reposiotry.connection

import com.lanvilin.data.reposiotry.mapper.toIsConnected
import com.selrivel.nmea_parser.provider.event.efr.SteeringHealthStateEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PowerWheelMapFlow(private val flow: Flow<SteeringHealthStateEvent>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Repeated events give repeated values, because nothing filters out duplicates.
        flow.collect { collector.emit(it.toIsConnected()) }
    }
}
