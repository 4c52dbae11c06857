/*
 * Kotlin DSL helpers that each create a generated model, run the caller's builder block on it and
 * add it to the collector.
 */
package com.lanvilin.asb_connect.presentation.machinery.implement.type.epoxy_implement_type

import com.airbnb.epoxy.ModelCollector

fun ModelCollector.epoxyImplementType(modelInitializer: EpoxyImplementTypeModelBuilder.() -> Unit) {
	add(EpoxyImplementTypeModel_().apply(modelInitializer))
}

fun ModelCollector.epoxyOperationType(modelInitializer: EpoxyOperationTypeModelBuilder.() -> Unit) {
	add(EpoxyOperationTypeModel_().apply(modelInitializer))
}
