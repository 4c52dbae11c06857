/*
 * Lets controllers build, configure and add one generated gpsSource row model.
 */
package com.lanvilin.gps_guidance.ui.device_connection.select_source.adapter

import com.airbnb.epoxy.ModelCollector

fun ModelCollector.gpsSource(modelInitializer: GpsSourceModelBuilder.() -> Unit) {
    GpsSourceModel_().apply { modelInitializer() }.also { add(it) }
}
