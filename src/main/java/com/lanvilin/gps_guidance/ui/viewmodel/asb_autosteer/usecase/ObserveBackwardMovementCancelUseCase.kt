/*
 * Adapts DataHub's Rx cancel-backwards stream into a coroutine Flow, and wraps each Boolean it
 * emits in a successful Result.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.usecase.base.FlowUseCase
import com.lanvilin.gps_guidance.data_mediators.DataHub
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.rx2.asFlow

class ObserveBackwardMovementCancelUseCase : FlowUseCase<Boolean, Unit>() {

    override fun createFlow(params: Unit): Flow<Result<Boolean>> {
        // asFlow subscribes to the Rx source only when the flow is collected, and cancelling
        // collection disposes that subscription.
        return DataHub.observeCancelBackwardsEvent().asFlow().map {
            it.success()
        }
    }
}
