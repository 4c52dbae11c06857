/*
 * Binds one selectable pattern card in an Epoxy list: it sets the icon and title from optional
 * resource ids, picks the card's click handler from the enabled and navigable flags, and then
 * chooses the title colour and an icon overlay. The caller sets the public fields on the model
 * before Epoxy calls bind. The callbacks receive item only when clicked, and bind resets every
 * view state it touches that depends on the flags, so a recycled holder never shows the previous
 * pattern's look.
 */
package com.lanvilin.gps_guidance.ui.route_planning.pattern.epoxy

import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lanvilin.gps_guidance.nav.NavPattern
import com.lanvilin.ui.epoxy.BaseEpoxyHolder
import com.lanvilin.ui.extensions.setDebouncedOnClickListener
import com.alvorix.lanvilin.R

abstract class EpoxyPatternModel : EpoxyModelWithHolder<EpoxyPatternModel.EpoxyPatternSelection>() {

    /**
     * When null, bind leaves the holder's current image untouched rather than clearing it.
     */
    var iconResId: Int? = null

    var nameResId: Int? = null

    @JvmField
    var isSelected = false

    @JvmField
    var canNavigateWithPattern = false

    @JvmField
    var isEnabled = true

    /**
     * Read only inside the click lambdas, so it must be assigned before the card or info button is
     * clicked; an unassigned lateinit throws at that moment.
     */
    lateinit var item: NavPattern

    var onItemClick: (item: NavPattern) -> Unit = {}

    var onUnAvailablePatternClick: (item: NavPattern) -> Unit = {}

    var onItemInfoClick: (item: NavPattern) -> Unit = {}

    var patternName: String = ""

    override fun getDefaultLayout(): Int {
        return R.layout.item_pattern_selection
    }

    override fun bind(holder: EpoxyPatternSelection) {
        super.bind(holder)


        iconResId?.let {
            holder.icon.setImageDrawable(AppCompatResources.getDrawable(holder.context, it))
        }

        nameResId?.let { holder.title.setText(it) }


        // Hidden on every bind; only the not-navigable branch below shows it again.
        holder.ivIsAvailable.isVisible = false

        // patterns that can be navigated but are not enabled get their own click handler

        if (isEnabled || !canNavigateWithPattern) {
            // Example: isEnabled=false with canNavigateWithPattern=true goes to
            // onUnAvailablePatternClick, while isEnabled=false with canNavigateWithPattern=false
            // still goes to onItemClick.
            holder.cvPattern.setDebouncedOnClickListener { onItemClick(item) }
        } else {
            holder.cvPattern.setDebouncedOnClickListener { onUnAvailablePatternClick(item) }
        }

        holder.cvPattern.isSelected = isSelected

        // The info button is wired the same way whatever the pattern's state.
        holder.btnInfo.setDebouncedOnClickListener { onItemInfoClick(item) }


        // Branches are tested in order: disabled but navigable gets the inactive colour and the
        // field-required overlay, not navigable (whatever isEnabled is) gets the disabled overlay
        // plus the availability marker, and everything else gets no overlay.
        val paternUnAvailableForeground = when {
            !isEnabled && canNavigateWithPattern -> {
                holder.title.setTextColor(
                    ContextCompat.getColor(
                        holder.title.context,
                        R.color.colorSelriVelInactive
                    )
                )
                AppCompatResources.getDrawable(holder.context, R.drawable.ic_pattern_field_required)
            }
            !canNavigateWithPattern -> {
                holder.title.setTextColor(
                    ContextCompat.getColor(
                        holder.context,
                        R.color.widget_track_param_text_black
                    )
                )

                val drawable =
                    AppCompatResources.getDrawable(
                        holder.icon.context,
                        R.drawable.ic_pattern_disabled
                    )

                holder.ivIsAvailable.isVisible = true
                drawable
            }
            else -> {
                holder.title.setTextColor(
                    ContextCompat.getColor(
                        holder.context,
                        R.color.widget_track_param_text_black
                    )
                )

                // Null clears any foreground left on a recycled holder by an earlier bind.
                null
            }
        }

        holder.icon.foreground = paternUnAvailableForeground
    }

    /**
     * Each view is resolved by id through the base holder's bind delegate.
     */
    class EpoxyPatternSelection : BaseEpoxyHolder() {

        val icon by bind<ImageView>(R.id.icon)

        val title by bind<TextView>(R.id.title)

        val ivIsAvailable by bind<ImageView>(R.id.iv_is_available)

        val cvPattern by bind<CardView>(R.id.сl_pattern)

        val clPattern by bind<ViewGroup>(R.id.cl_main_layout)

        val btnInfo by bind<ImageButton>(R.id.btn_info)
    }
}
