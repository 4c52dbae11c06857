/*
 * Keeps the view binding for one demonstration track row; Epoxy creates it once when it binds the
 * holder to the inflated row view.
 */
package com.lanvilin.gps_guidance.ui.better_accuracy.demonstration.adapter

import android.view.View
import com.airbnb.epoxy.EpoxyHolder
import com.alvorix.lanvilin.databinding.DemonstrationTrackRowBinding

class DemonstrationTrackHolder : EpoxyHolder() {
    lateinit var binding: DemonstrationTrackRowBinding

    override fun bindView(itemView: View) {
        binding = DemonstrationTrackRowBinding.bind(itemView)
    }
}
