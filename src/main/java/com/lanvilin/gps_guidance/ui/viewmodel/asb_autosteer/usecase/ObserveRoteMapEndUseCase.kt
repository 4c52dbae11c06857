/*
 * Signals the end of the route map: DataHub's pass stream is adapted from RxJava to a Flow and
 * wrapped by RouteMapEndFlow, which emits Complete.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase

import com.lanvilin.domain.entity.base.Complete
import com.lanvilin.domain.usecase.base.FlowUseCase
import com.lanvilin.gps_guidance.data_mediators.DataHub
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.rx2.asFlow

class ObserveRoteMapEndUseCase : FlowUseCase<Complete, Unit>() {

    override fun createFlow(params: Unit): Flow<Result<Complete>> {
        return DataHub.observePasses().asFlow().let(::RouteMapEndFlow)
    }
}
