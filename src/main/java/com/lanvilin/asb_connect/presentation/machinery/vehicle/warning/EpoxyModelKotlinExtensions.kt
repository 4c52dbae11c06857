/*
 * Epoxy DSL helpers that build a generated model, apply the caller's block to set its attributes,
 * and add it to the collector.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.warning

import com.airbnb.epoxy.ModelCollector

internal fun ModelCollector.epoxyNotes(modelInitializer: EpoxyNotesModelBuilder.() -> Unit) {
    add(EpoxyNotesModel_().apply(modelInitializer))
}

internal fun ModelCollector.epoxyHeaderWarning(modelInitializer: EpoxyHeaderWarningModelBuilder.() -> Unit) {
    add(EpoxyHeaderWarningModel_().apply(modelInitializer))
}
