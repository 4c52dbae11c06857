/*
 * Adds a generated section model to a model collector through a builder block.
 */
package com.lanvilin.asb_connect.presentation.machinery.implement.sections.parameters.epoxy

import com.airbnb.epoxy.ModelCollector

internal fun ModelCollector.section(modelInitializer: SectionEpoxyModelBuilder.() -> Unit) {
    add(SectionEpoxyModel_().apply(modelInitializer))
}
