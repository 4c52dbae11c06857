/*
 * Defines one demonstration track row for Epoxy; the generated DemonstrationTrackModel_ subclass
 * supplies the setters the controller chains, and bind pushes each attribute into the holder's
 * binding.
 */
package com.lanvilin.gps_guidance.ui.better_accuracy.demonstration.adapter

import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyAttribute.Option.DoNotHash
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.alvorix.lanvilin.R

@EpoxyModelClass(layout = R.layout.demonstration_track_row)
abstract class DemonstrationTrackModel : EpoxyModelWithHolder<DemonstrationTrackHolder>() {

    @EpoxyAttribute
    var selected: Boolean = false
    @EpoxyAttribute
    var pattern: String = ""
    @EpoxyAttribute
    var accuracy: String = ""

    /**
     * DoNotHash leaves the listener out of model equality, so a new lambda on every build does not
     * by itself make the row rebind.
     */
    @EpoxyAttribute(DoNotHash)
    var onItemClickListener: ((View) -> Unit)? = null

    override fun bind(holder: DemonstrationTrackHolder) {
        super.bind(holder)
        with(holder.binding) {

            clRoot.setOnClickListener(onItemClickListener)
            tvPattern.setText(pattern)
            tvAccuracy.setText(accuracy)
            // GONE rather than INVISIBLE, so unselected rows reserve no space for the check mark.
            ivSelected.visibility = if (selected) View.VISIBLE else View.GONE
        }
    }
}
