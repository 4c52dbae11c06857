package com.lanvilin.asb_connect.presentation.equipment_selector

import com.airbnb.epoxy.ModelCollector

/**
 * Extension function to enable the usage of the Epoxy DSL when using an declarative Epoxy model
 */

fun ModelCollector.equipment(
    modelInitializer: EquipmentEpoxyModelBuilder.() -> Unit
) {
    // Applies the builder block to a fresh model, then adds it here.
    add(
        EquipmentEpoxyModel_()
            .apply(modelInitializer)
    )
}
