/*
 * Flow adapter that pairs the segment-type source with a new SegmentTypeCollector for each
 * collection, so subscribers get Result values in source order.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase

import com.selrivel.selrivel_sdk.model.SegmentType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class SegmentTypeFlow(private val flow: Flow<SegmentType>) : Flow<kotlin.Result<SegmentType>> {

    override suspend fun collect(collector: FlowCollector<Result<SegmentType>>) {
        flow.collect(SegmentTypeCollector(collector))
    }

}
