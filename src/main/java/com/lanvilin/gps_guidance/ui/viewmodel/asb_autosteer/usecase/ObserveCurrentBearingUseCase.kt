/*
 * Bridges the DataHub's Rx stream of current bearings into a flow of successful Results.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.usecase.base.FlowUseCase
import com.lanvilin.gps_guidance.data_mediators.DataHub
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.rx2.asFlow

class ObserveCurrentBearingUseCase : FlowUseCase<Float, Unit>() {

    override fun createFlow(params: Unit): Flow<Result<Float>> {
        // The one-slot buffer that drops the oldest value means a slow collector skips stale
        // bearings: if 5, 6 and 7 arrive while it is busy, it next sees only 7.
        return DataHub.observeCurrentBearing()
            .asFlow()
            .map { success(it) }
            .buffer(1, BufferOverflow.DROP_OLDEST)
    }
}
