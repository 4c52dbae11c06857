/*
 * Adds a DSL entry that creates a generated ScannedControllersItem_ model, applies the caller's
 * setup block to it and adds it to the collector.
 */
package com.lanvilin.asb_connect.presentation.scan_controllers.epoxy

import com.airbnb.epoxy.ModelCollector

fun ModelCollector.scannedControllersItem(modelInitializer: ScannedControllersItemBuilder.() -> Unit){
    ScannedControllersItem_()
        .apply(modelInitializer)
        .also { add(it) }
}
