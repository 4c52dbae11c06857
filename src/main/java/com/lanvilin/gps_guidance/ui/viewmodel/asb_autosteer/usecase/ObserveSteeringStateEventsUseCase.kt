/*
 * Exposes the ASB steering state stream from DataHub as a Flow for the FlowUseCase base: the Rx
 * source is converted with asFlow and each SteeringStateEvent is wrapped with success(), so params
 * are ignored.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.usecase.base.FlowUseCase
import com.lanvilin.gps_guidance.data_mediators.DataHub
import com.selrivel.nmea_parser.provider.event.efr.SteeringStateEvent
import kotlin.Result
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.rx2.asFlow

class ObserveSteeringStateEventsUseCase :
    FlowUseCase<SteeringStateEvent, Unit>() {

    override fun createFlow(params: Unit): Flow<Result<SteeringStateEvent>> {
        return DataHub.observeASBSteerState()
            .asFlow()
            .map{ it.success() }
    }

}
