/*
 * Kotlin DSL helper that adds an empty bottom space model inside Epoxy model building.
 */
package com.alvorix.lanvilin.core.universal

import com.airbnb.epoxy.ModelCollector

fun ModelCollector.emptyBottomSpace(modelInitializer: EmptyBottomSpaceModelBuilder.() -> Unit) {
    // Applies the caller's settings to the generated model before adding it.
    add(EmptyBottomSpaceModel_().apply(modelInitializer))
}
