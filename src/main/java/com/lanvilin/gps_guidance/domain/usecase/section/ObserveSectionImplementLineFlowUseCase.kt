/*
 * Turns the observable of section line coordinates, a map from an Int key to a pair of
 * Coordinates, into a coroutine Flow of success results; the Unit params are ignored.
 */
package com.lanvilin.gps_guidance.domain.usecase.section

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.usecase.base.FlowUseCase
import com.lanvilin.gps_guidance.data_mediators.SectionControlDataObservable
import com.vividsolutions.jts.geom.Coordinate
import kotlin.Pair
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.rx2.asFlow

class ObserveSectionImplementLineFlowUseCase(
    private val sectionControlDataObservable: SectionControlDataObservable
) : FlowUseCase<HashMap<Int, Pair<Coordinate, Coordinate>>, Unit>() {

    override fun createFlow(params: Unit): Flow<Result<HashMap<Int, Pair<Coordinate, Coordinate>>>> = sectionControlDataObservable
        .observeSectionLineCoordinates()
        .map {
            success(it)
        }
        .asFlow()
}
