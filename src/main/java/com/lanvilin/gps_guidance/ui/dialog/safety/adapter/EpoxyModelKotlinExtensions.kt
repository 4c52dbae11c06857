/*
 * Lets Epoxy controllers add bip or safety rows with a builder block that configures the generated
 * model before it is added.
 */
package com.lanvilin.gps_guidance.ui.dialog.safety.adapter

import com.airbnb.epoxy.ModelCollector

fun ModelCollector.bip(modelInitializer: BipModelBuilder.() -> Unit) {
    add(BipModel_().apply(modelInitializer))
}

fun ModelCollector.safety(modelInitializer: SafetyModelBuilder.() -> Unit) {
    add(SafetyModel_().apply(modelInitializer))
}
