/*
 * Collector that forwards every segment type downstream, wrapped by success, without filtering or
 * delay.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase

import com.lanvilin.domain.common.extention.success
import com.selrivel.selrivel_sdk.model.SegmentType
import kotlinx.coroutines.flow.FlowCollector

internal class SegmentTypeCollector(private val downstream: FlowCollector<Result<SegmentType>>) : FlowCollector<SegmentType> {

    /**
     * Each upstream value yields exactly one downstream emit, in the same order.
     */
    override suspend fun emit(value: SegmentType) {
        downstream.emit(
                success(value)
        )
    }

}
