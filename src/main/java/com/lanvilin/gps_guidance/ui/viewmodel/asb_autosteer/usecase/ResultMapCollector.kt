/*
 * Casts each value to CurrentBuildingData and emits the Result that its success() extension
 * returns, so any other value type throws ClassCastException.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase

import com.lanvilin.domain.common.extention.success
import kotlinx.coroutines.flow.FlowCollector

class ResultMapCollector<T>(
    private val downstream: FlowCollector<Result<CurrentBuildingData>>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        downstream.emit((value as CurrentBuildingData).success())
    }

}
