/*
 * Lets model-building blocks add an empty-list row configured through its builder.
 */
package com.lanvilin.asb_connect.presentation.machinery.installation.epoxy

import com.airbnb.epoxy.ModelCollector

fun ModelCollector.emptyList(modelInitializer: EmptyListEpoxyModelBuilder.() -> Unit) {
    add(EmptyListEpoxyModel_().apply(modelInitializer))
}
