/*
 * Lets a controller configure an AutoSteerConnectionTypeItem_ in a Kotlin block and add it to the
 * collector in one call.
 */
package com.lanvilin.asb_connect.presentation.auto_steer_connection.connection_types.epoxy

import com.airbnb.epoxy.ModelCollector

fun ModelCollector.autoSteerConnectionTypeItem(modelInitializer: AutoSteerConnectionTypeItemBuilder.() -> Unit) {
    add(AutoSteerConnectionTypeItem_().apply(modelInitializer))
}
