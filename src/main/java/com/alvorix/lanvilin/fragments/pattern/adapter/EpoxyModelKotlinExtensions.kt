/*
 * Kotlin DSL helpers for Epoxy: each extension creates a generated model, runs the caller's
 * builder lambda on it to set the id and attributes, then adds it to the collector, which is how a
 * controller's buildModels declares its rows.
 */
package com.alvorix.lanvilin.fragments.pattern.adapter

import com.airbnb.epoxy.ModelCollector

/**
 * Call instead of [add] to allow adding a lambda for a model property right
 * inside the function call.
 */
inline fun ModelCollector.pattern(
    modelInitializer: PatternModelBuilder.() -> Unit
) {
    add(PatternModel_().apply { modelInitializer() })
}

/**
 * The lambda runs before add, so every attribute is already set when the model is collected.
 */
inline fun ModelCollector.selectPatternModelList(
    modelInitializer: SelectPatternModelListBuilder.() -> Unit
) {
    add(SelectPatternModelList_().apply { modelInitializer() })
}

inline fun ModelCollector.selectPatternModelGrid(
    modelInitializer: SelectPatternModelGridBuilder.() -> Unit
) {
    add(SelectPatternModelGrid_().apply { modelInitializer() })
}


inline fun ModelCollector.routeModelList(
    modelInitializer: RouteModelListBuilder.() -> Unit
) {
    add(RouteModelList_().apply { modelInitializer() })
}

inline fun ModelCollector.routeModelGrid(
    modelInitializer: RouteModelGridBuilder.() -> Unit
) {
    add(RouteModelGrid_().apply { modelInitializer() })
}
