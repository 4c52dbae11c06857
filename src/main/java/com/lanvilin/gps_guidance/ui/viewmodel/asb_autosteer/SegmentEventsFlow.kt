/*
 * Adapts a Result<SegmentType?> flow into a SegmentType flow; each collect re-collects the source
 * and emits only non-null successful segment types.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer

import com.selrivel.selrivel_sdk.model.SegmentType

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SegmentEventsFlow(
    private val source: Flow<Result<SegmentType?>>
) : Flow<SegmentType> {

    override suspend fun collect(collector: FlowCollector<SegmentType>) {
        source.collect(SegmentEventsCollector(collector))
    }
}
