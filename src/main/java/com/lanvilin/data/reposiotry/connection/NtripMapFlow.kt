/*
 * Maps each SteeringHealthStateEvent from the wrapped flow to a List<AsbStatus> using
 * toAsbStatusList, keeping the upstream order.
 */
package com.lanvilin.data.reposiotry.connection

import com.lanvilin.data.reposiotry.mapper.toAsbStatusList
import com.selrivel.nmea_parser.nmea.model.efr.asb.AsbStatus
import com.selrivel.nmea_parser.provider.event.efr.SteeringHealthStateEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class NtripMapFlow(private val flow: Flow<SteeringHealthStateEvent>) : Flow<List<AsbStatus>> {
    override suspend fun collect(collector: FlowCollector<List<AsbStatus>>) {
        // Nothing is buffered, and errors from upstream or the mapper reach the collector.
        flow.collect { collector.emit(it.toAsbStatusList()) }
    }
}
