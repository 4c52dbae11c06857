/*
 * Kotlin DSL helpers for a ModelCollector. Each helper builds the generated subclass, applies the
 * initializer and adds the result.
 */
package com.lanvilin.task_manager.fields.field_info.view.adapter.model

import com.airbnb.epoxy.ModelCollector

fun ModelCollector.addCropHistory(modelInitializer: AddCropHistoryModelBuilder.() -> Unit) {
    add(AddCropHistoryModel_().apply(modelInitializer))
}

fun ModelCollector.fieldCropHistory(modelInitializer: FieldCropHistoryModelBuilder.() -> Unit) {
    add(FieldCropHistoryModel_().apply(modelInitializer))
}
