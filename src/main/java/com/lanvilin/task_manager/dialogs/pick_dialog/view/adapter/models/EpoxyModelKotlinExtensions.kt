/*
 * DSL helper that adds a configured PickItemModel_ to any Epoxy model collector.
 */
package com.lanvilin.task_manager.dialogs.pick_dialog.view.adapter.models

import com.airbnb.epoxy.ModelCollector

fun ModelCollector.pickItem(modelInitializer: PickItemModelBuilder.() -> Unit) {
    add(PickItemModel_().apply { modelInitializer() })
}
