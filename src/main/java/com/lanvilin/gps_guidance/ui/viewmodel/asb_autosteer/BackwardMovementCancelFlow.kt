/*
 * Exposes a Result<Boolean?> source as a plain Boolean flow; each collect runs the source again,
 * dropping failures and nulls.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BackwardMovementCancelFlow(
    private val source: Flow<Result<Boolean?>>
) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(BackwardMovementCancelCollector(collector))
    }
}
