/*
 * Lets any ModelCollector configure a demonstration track row in a builder block and then adds
 * that model to itself.
 */
package com.lanvilin.gps_guidance.ui.better_accuracy.demonstration.adapter

import com.airbnb.epoxy.ModelCollector

inline fun ModelCollector.demonstrationTrack(modelInitializer: DemonstrationTrackModelBuilder.() -> Unit) {
  DemonstrationTrackModel_().apply {
    modelInitializer()
    this@demonstrationTrack.add(this)
  }
}
