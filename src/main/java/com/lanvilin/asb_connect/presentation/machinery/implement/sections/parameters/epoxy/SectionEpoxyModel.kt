/*
 * Binds one section as a list or grid item showing its number and formatted width. Zero width gets
 * error styling, a width unlike the default shows a marker, and selection sets the divider color
 * and the container's selected state. Clicks report the bound section.
 */
package com.lanvilin.asb_connect.presentation.machinery.implement.sections.parameters.epoxy

import android.view.View
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.view.isVisible
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.presentation.machinery.extention.toFormattedDisplayValue
import com.lanvilin.domain.entity.vehicle.LengthUnits
import com.lanvilin.domain.entity.vehicle.SectionEntity
import com.lanvilin.ui.epoxy.BaseEpoxyHolder

@EpoxyModelClass
internal abstract class SectionEpoxyModel :
    EpoxyModelWithHolder<SectionEpoxyModel.EpoxySectionHolder>() {

    // UI
    @LayoutRes
    override fun getDefaultLayout(): Int =
        if (isGridLayout) {
            // Layout follows the grid flag, so grid and list items get different layouts.
            R.layout.item_asb_implement_section_grid
        } else {
            R.layout.item_asb_implement_section
        }

    // Logic
    @EpoxyAttribute
    lateinit var item: SectionEntity

    @EpoxyAttribute
    var onItemClick: (SectionEntity) -> Unit = {}

    @EpoxyAttribute
    @JvmField
    var isGridLayout: Boolean = false

    @EpoxyAttribute
    var lengthUnits: LengthUnits? = null

    @EpoxyAttribute
    @JvmField
    var isSelected: Boolean = false

    @EpoxyAttribute
    var defaultWidthValue: Double = 0.0

    override fun bind(holder: EpoxySectionHolder) {
        super.bind(holder)
        holder.tvNumberOfSections.text = item.sectionNumber.toString()
        // With no length units the safe call yields null, which leaves the text empty.
        holder.tvValue.text =
            lengthUnits?.toFormattedDisplayValue(item.sectionWidth, holder.context)
        holder.llContainer.setBackgroundResource(
            if (item.sectionWidth == 0.0) {
                // Exactly 0.0 counts as unset.
                R.drawable.bgr_item_error_small
            } else {
                R.drawable.bgr_list_item_selector_small
            }
        )
        // Exact Double comparison: default 2.5 and width 2.5 hide the marker, and 2.5000001 shows
        // it.
        holder.imDifferValue.isVisible = item.sectionWidth != defaultWidthValue

        holder.divider.setBackgroundColor(
            holder.context.getColor(
                when {
                    // Zero width wins over selection, so a selected section at 0.0 stays red.
                    item.sectionWidth == 0.0 -> R.color.color_red
                    isSelected -> R.color.color_yellow
                    else -> R.color.color_gray
                }
            )
        )

        // The listener is set on each bind, so it reports the item bound at that time.
        holder.llContainer.setOnClickListener {
            onItemClick(item)
        }

        holder.llContainer.isSelected = isSelected
    }

    /**
     * One holder serves both layouts, so every id bound here must exist in both.
     */
    internal class EpoxySectionHolder : BaseEpoxyHolder() {
        val tvNumberOfSections: TextView by bind(R.id.tv_number_of_section)
        val tvValue: TextView by bind(R.id.tv_value)
        val llContainer: LinearLayoutCompat by bind(R.id.ll_container)
        val divider: View by bind(R.id.v_divider)
        val imDifferValue: View by bind(R.id.im_differ_value)
    }
}
