/*
 * An Epoxy model for one pattern tile: the controller sets its attributes through the generated
 * PatternModel_, and bind copies them onto a PatternHolder's views. The icon and the name apply
 * only when their resource ids are non-null, selection marks the container, the title color
 * reflects availability, and clicks are forwarded only while the model is enabled.
 */
package com.alvorix.lanvilin.fragments.pattern.adapter

import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.alvorix.lanvilin.R

@EpoxyModelClass
abstract class PatternModel : EpoxyModelWithHolder<PatternHolder>() {

    @EpoxyAttribute
    var patternName: String = ""

    @EpoxyAttribute
    @JvmField
    var isSelected: Boolean = false

    @EpoxyAttribute
    var nameResId: Int? = null

    @EpoxyAttribute
    @JvmField
    var isEnabled: Boolean = true

    @EpoxyAttribute
    var bigIconResId: Int? = null

    @EpoxyAttribute
    @JvmField
    var canNavigateWithPattern: Boolean = false

    /**
     * DoNotHash keeps the listener out of model equality, so a fresh lambda on each build does not
     * by itself force a rebind.
     */
    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    var patternClick: View.OnClickListener? = null

    override fun bind(holder: PatternHolder) {
        super.bind(holder)

        // A null id leaves whatever image the recycled view already shows.
        bigIconResId?.let {
            holder.icon.setImageDrawable(AppCompatResources.getDrawable(holder.icon.context, it))
        }

        nameResId?.let {
            holder.title.setText(it)
        }

        holder.llPattern.isSelected = isSelected

        // Only a disabled pattern gets the inactive color; every other case is black, e.g. enabled
        // with canNavigateWithPattern false still yields black.
        val titleTextColor = when {
            !canNavigateWithPattern || !isEnabled -> if (!isEnabled) R.color.colorSelriVelInactive else R.color.widget_track_param_text_black
            else -> R.color.widget_track_param_text_black
        }

        holder.title.setTextColor(ContextCompat.getColor(holder.title.context, titleTextColor))

        holder.llPattern.run {
            setOnClickListener {
                // Model state is checked at click time, not the view's enabled state
                if (this@PatternModel.isEnabled) {
                    patternClick?.onClick(it)
                }
            }
        }
    }
}
