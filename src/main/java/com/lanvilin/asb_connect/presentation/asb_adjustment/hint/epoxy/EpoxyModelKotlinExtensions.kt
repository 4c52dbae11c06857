/*
 * Builds an AsbAdjustPresetEpoxyModel_, applies the given block to it and adds it to the
 * collector.
 */
package com.lanvilin.asb_connect.presentation.asb_adjustment.hint.epoxy

import com.airbnb.epoxy.ModelCollector

fun ModelCollector.asbAdjustPreset(modelInitializer: AsbAdjustPresetEpoxyModelBuilder.() -> Unit) {
    add(AsbAdjustPresetEpoxyModel_().apply(modelInitializer))
}
