/*
 * Wraps a CurrentBuildingData flow so that ResultMapCollector re-emits each value as a Result
 * built by the success() extension, in the same order.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ResultFlow(private val upstream: Flow<CurrentBuildingData>) :
    Flow<Result<CurrentBuildingData>> {
    override suspend fun collect(collector: FlowCollector<Result<CurrentBuildingData>>) {
        upstream.collect(ResultMapCollector(collector))
    }

}
