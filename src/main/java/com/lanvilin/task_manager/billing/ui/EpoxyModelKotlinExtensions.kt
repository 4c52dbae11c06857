/*
 * Lets a ModelCollector add a configured content-item model in one call.
 */
package com.lanvilin.task_manager.billing.ui

import com.airbnb.epoxy.ModelCollector

inline fun ModelCollector.contentItem(
    modelInitializer: ContentItemEpoxyModelBuilder.() -> Unit
) {
    add(ContentItemEpoxyModel_().apply(modelInitializer))
}
