/*
 * Let an Epoxy model collector add a saved-route grid or list model configured by a builder block.
 */
package com.alvorix.lanvilin.fragments.pattern.adapter.saved

import com.airbnb.epoxy.ModelCollector

fun ModelCollector.savedRouteModelGrid(modelInitializer: SavedRouteModelGridBuilder.() -> Unit) {
    add(SavedRouteModelGrid_().apply(modelInitializer))
}

fun ModelCollector.savedRouteModelList(modelInitializer: SavedRouteModelListBuilder.() -> Unit) {
    add(SavedRouteModelList_().apply(modelInitializer))
}
