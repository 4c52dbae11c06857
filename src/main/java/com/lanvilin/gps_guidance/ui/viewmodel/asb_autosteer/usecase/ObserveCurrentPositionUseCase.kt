/*
 * Bridges the DataHub's Rx stream of current point data into a throttled flow of successful
 * Results that hold JTS coordinates.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.usecase.base.FlowUseCase
import com.lanvilin.gps_guidance.data_mediators.DataHub
import com.alvorix.lanvilin.spatial.SpatialUtils
import com.vividsolutions.jts.geom.Coordinate
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.sample
import kotlinx.coroutines.rx2.asFlow

class ObserveCurrentPositionUseCase : FlowUseCase<Coordinate, Unit>() {

    override fun createFlow(params: Unit): Flow<Result<Coordinate>> {
        // sample(200) emits only the latest point from each 200 ms window and emits nothing for a
        // window with no new point, so at 10 fixes per second about half are dropped before
        // conversion.
        return DataHub.observeCurrentPointData()
            .asFlow()
            .sample(200)
            .map { success(SpatialUtils.toCoordinate(it.point)) }
    }
}
