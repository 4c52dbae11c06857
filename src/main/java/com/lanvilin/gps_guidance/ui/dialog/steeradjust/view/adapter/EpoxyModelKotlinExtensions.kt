/*
 * Lets Epoxy model-building code add a SteerAdjustModel_ configured in a builder block.
 */
package com.lanvilin.gps_guidance.ui.dialog.steeradjust.view.adapter

import com.airbnb.epoxy.ModelCollector

fun ModelCollector.steerAdjust(modelInitializer: SteerAdjustModelBuilder.() -> Unit) {
    add(SteerAdjustModel_().apply(modelInitializer))
}
