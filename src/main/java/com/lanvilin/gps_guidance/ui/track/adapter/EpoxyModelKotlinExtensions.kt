package com.lanvilin.gps_guidance.ui.track.adapter

import com.airbnb.epoxy.ModelCollector

/**
 * A convenience method to create a [SavedTrackModelGrid_] to add to a [ModelCollector] with kotlin DSL.
 */
inline fun ModelCollector.savedTrackModelGrid(modelInitializer: SavedTrackModelGridBuilder.() -> Unit) {
  // Wraps the generated grid model so rows can be declared inside an Epoxy Kotlin DSL block.
  add(SavedTrackModelGrid_().apply(modelInitializer))
}
/**
 * The list-row counterpart; the initializer runs before the model is added.
 */
inline fun ModelCollector.savedTrackModelList(modelInitializer: SavedTrackModelListBuilder.() -> Unit) {
  add(SavedTrackModelList_().apply(modelInitializer))
}
