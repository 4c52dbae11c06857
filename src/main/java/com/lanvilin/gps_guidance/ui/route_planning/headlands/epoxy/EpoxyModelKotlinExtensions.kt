/*
 * Adds builder-style helpers that create a headland model, apply the given setup block, and add
 * the model to the collecting controller.
 */
package com.lanvilin.gps_guidance.ui.route_planning.headlands.epoxy

import com.airbnb.epoxy.ModelCollector

// Extension function for easy models creation
inline fun ModelCollector.epoxyAddHeadland(modelInitializer: EpoxyAddHeadlandModelBuilder.() -> Unit) {
    add(EpoxyAddHeadlandModel_().apply(modelInitializer))
}

inline fun ModelCollector.epoxyHeadlandSelection(modelInitializer: EpoxyHeadlandSelectionModelBuilder.() -> Unit) {
    add(EpoxyHeadlandSelectionModel_().apply(modelInitializer))
}
