/*
 * Exposes DataHub's segment-type events as a Flow: the RxJava source is adapted with asFlow and
 * wrapped by SegmentTypeFlow, which puts each value into a success Result.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase

import com.lanvilin.domain.usecase.base.FlowUseCase
import com.lanvilin.gps_guidance.data_mediators.DataHub
import com.selrivel.selrivel_sdk.model.SegmentType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.rx2.asFlow

class ObserveSegmentTypeEventUseCase : FlowUseCase<SegmentType, Unit>() {

    override fun createFlow(params: Unit): Flow<Result<SegmentType>> {
        return DataHub.observeSegmentTypeEvent().asFlow().let(::SegmentTypeFlow)
    }
}
