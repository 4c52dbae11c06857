/*
 * Exposes the implement pass line from DataHub as a flow, wrapping every emitted LineString as a
 * success result; unlike the route use case, it applies no sampling or duplicate filtering.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.usecase.base.FlowUseCase
import com.lanvilin.gps_guidance.data_mediators.DataHub
import com.vividsolutions.jts.geom.LineString
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.rx2.asFlow

class ObserveImplementLineUseCase : FlowUseCase<LineString, Unit>() {

    override fun createFlow(params: Unit): Flow<Result<LineString>> =
        DataHub.observeImplementPass()
            .asFlow()
            .map { it.success() }
}
