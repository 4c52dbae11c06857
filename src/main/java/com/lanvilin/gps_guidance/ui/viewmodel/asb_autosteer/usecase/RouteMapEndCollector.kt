/*
 * Collector that emits a success Complete for each pass map that is empty or has no INNER entries,
 * and drops all other maps.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.entity.base.Complete
import com.lanvilin.passbuilder.pass_builder.PassType
import java.util.HashMap
import java.util.TreeMap
import kotlinx.coroutines.flow.FlowCollector

internal class RouteMapEndCollector(private val downstream: FlowCollector<Result<Complete>>) : FlowCollector<Map<PassType, Map<*, *>>> {

    override suspend fun emit(value: Map<PassType, Map<*, *>>) {
        // A map without the INNER key yields 0 here and so also signals completion.
        val result = value[PassType.INNER]?.size ?: 0
        // Emits only once no passes or no inner passes are left
        if (value.isEmpty() || result <= 0) {
            downstream.emit(success(Complete()))
        }
    }

}
