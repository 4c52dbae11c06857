/*
 * Adapts an EventData.PassesAreBuilding collector so it can take raw upstream values.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase

import kotlinx.coroutines.flow.FlowCollector

// Wraps each upstream flag into EventData.PassesAreBuilding
class PassesAreBuildingMapCollector<T>(
    private val collector: FlowCollector<EventData.PassesAreBuilding>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Null or non-Boolean input fails the cast and throws.
        collector.emit(EventData.PassesAreBuilding(value as Boolean))
    }
}
