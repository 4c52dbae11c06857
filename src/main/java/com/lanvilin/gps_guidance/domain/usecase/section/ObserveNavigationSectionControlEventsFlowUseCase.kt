/*
 * Exposes section control changes as a coroutine Flow by converting the RxJava observable with
 * asFlow and wrapping each emitted list in a success result. The Unit params are ignored, and the
 * observable is subscribed only when the Flow is collected.
 */
package com.lanvilin.gps_guidance.domain.usecase.section

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.usecase.base.FlowUseCase
import com.lanvilin.gps_guidance.data_mediators.SectionControlDataObservable
import com.lanvilin.gps_guidance.maps.model.section_control.NavigationSectionControl
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.rx2.asFlow

class ObserveNavigationSectionControlEventsFlowUseCase(
    private val sectionControlDataObservable: SectionControlDataObservable
) : FlowUseCase<List<NavigationSectionControl>, Unit>() {

    override fun createFlow(params: Unit): Flow<Result<List<NavigationSectionControl>>> = sectionControlDataObservable
        .observeSectionControlChange()
        .asFlow()
        .mapNotNull {
            success(it)
        }
}
