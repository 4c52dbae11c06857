/*
 * Lets Epoxy model-building blocks add field rows and free-space rows through a lambda that
 * configures each new model before it is added.
 */
package com.lanvilin.task_manager.fields.fields_list.view.adapter.model

import com.airbnb.epoxy.ModelCollector

inline fun ModelCollector.fieldRow(modelInitializer: FieldRowModelBuilder.() -> Unit)
    = add(FieldRowModel_().apply(modelInitializer))

inline fun ModelCollector.freeSpace(modelInitializer: FreeSpaceModelBuilder.() -> Unit)
    = add(FreeSpaceModel_().apply(modelInitializer))
