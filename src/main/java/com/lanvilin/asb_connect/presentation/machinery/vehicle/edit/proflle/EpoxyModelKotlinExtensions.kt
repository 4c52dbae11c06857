/*
 * Adds a profile card model to an Epoxy build block and lets a builder lambda configure it.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.proflle

import com.airbnb.epoxy.ModelCollector

inline fun ModelCollector.epoxyProfile(modelInitializer: EpoxyProfileModelBuilder.() -> Unit) {
    add(EpoxyProfileModel_().apply(modelInitializer))
}
