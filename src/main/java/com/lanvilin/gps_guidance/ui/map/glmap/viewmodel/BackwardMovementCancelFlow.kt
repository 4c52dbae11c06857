/*
 * Turns a Result<Boolean> flow into a Boolean flow; each collect wraps the collector so failed
 * results are skipped.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.viewmodel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BackwardMovementCancelFlow(private val source: Flow<Result<Boolean>>) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) =
        source.collect(BackwardMovementCancelCollector(collector))
}
