/*
 * Lets Epoxy model-building code create a ScannedEcusItem_, configure it with a builder lambda and
 * add it in one call.
 */
package com.lanvilin.asb_connect.presentation.auto_steer_connection.connection_process.epoxy

import com.airbnb.epoxy.ModelCollector

inline fun ModelCollector.scannedEcusItem(modelInitializer: ScannedEcusItemBuilder.() -> Unit) {
  add(ScannedEcusItem_().apply(modelInitializer))
}
