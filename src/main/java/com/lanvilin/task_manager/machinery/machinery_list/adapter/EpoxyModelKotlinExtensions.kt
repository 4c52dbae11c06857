/*
 * Lets Epoxy model-building code add a UniversalModel_ row configured in a lambda.
 */
package com.lanvilin.task_manager.machinery.machinery_list.adapter

import com.airbnb.epoxy.ModelCollector

fun ModelCollector.universal(modelInitializer: UniversalModelBuilder.() -> Unit) {
    add(UniversalModel_().apply(modelInitializer))
}
