/*
 * Re-exposes a flow of CompositeSelrivelController values as a flow of their deviceEntity
 * receivers, one for each.
 */
package com.lanvilin.data.reposiotry.connection

import com.lanvilin.domain.entity.device.DeviceEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DeviceEntityMapFlow(private val flow: Flow<CompositeSelrivelController>) : Flow<DeviceEntity.Receiver> {
    override suspend fun collect(collector: FlowCollector<DeviceEntity.Receiver>) {
        // Each collect starts a new upstream collection, and emit suspends until downstream
        // accepts.
        flow.collect { collector.emit(it.deviceEntity) }
    }
}
