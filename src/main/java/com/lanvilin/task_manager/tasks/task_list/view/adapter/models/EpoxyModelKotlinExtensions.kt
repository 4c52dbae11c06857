/*
 * Adds DSL helpers that build each generated Epoxy model, configure it through its builder, and
 * add it to a ModelCollector.
 */
package com.lanvilin.task_manager.tasks.task_list.view.adapter.models

import com.airbnb.epoxy.ModelCollector

// Extension functions for concise DSL-style access to models within an [EpoxyController]

fun ModelCollector.emptyTasksList(modelInitializer: EmptyTasksListModelBuilder.() -> Unit) {
    // The initializer runs on the new model before add, so every attribute, including any id, is
    // set first.
    add(EmptyTasksListModel_().apply(modelInitializer))
}

fun ModelCollector.letsStart(modelInitializer: LetsStartModelBuilder.() -> Unit) {
    add(LetsStartModel_().apply(modelInitializer))
}

fun ModelCollector.task(modelInitializer: TaskModelBuilder.() -> Unit) {
    add(TaskModel_().apply(modelInitializer))
}
