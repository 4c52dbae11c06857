/*
 * Adds a prefItem row to the models being built, configured through its builder lambda.
 */
package com.lanvilin.gps_guidance.ui.settings.dialog

import com.airbnb.epoxy.ModelCollector

fun ModelCollector.prefItem(modelInitializer: PrefItemModelBuilder.() -> Unit) {
    add(PrefItemModel_().apply(modelInitializer))
}
