/*
 * Adds a row to any model collector by configuring a fresh SelectAutosteerModel_ with the given
 * block.
 */
package com.lanvilin.gps_guidance.ui.device_connection.autosteer.select.adapter

import com.airbnb.epoxy.ModelCollector

fun ModelCollector.selectAutosteer(modelInitializer: SelectAutosteerModelBuilder.() -> Unit) {
    add(SelectAutosteerModel_().apply(modelInitializer))
}
