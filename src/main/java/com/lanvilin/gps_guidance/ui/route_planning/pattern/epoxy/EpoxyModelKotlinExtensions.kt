/*
 * Kotlin DSL helpers that let Epoxy controllers add pattern and saved-route models by configuring
 * a builder lambda.
 */
package com.lanvilin.gps_guidance.ui.route_planning.pattern.epoxy

import com.airbnb.epoxy.ModelCollector

fun ModelCollector.epoxyPattern(modelInitializer: EpoxyPatternModelBuilder.() -> Unit) =
    add(EpoxyPatternModel_().apply(modelInitializer))

fun ModelCollector.epoxySavedRoute(modelInitializer: EpoxySavedRouteModelBuilder.() -> Unit) =
    add(EpoxySavedRouteModel_().apply(modelInitializer))
