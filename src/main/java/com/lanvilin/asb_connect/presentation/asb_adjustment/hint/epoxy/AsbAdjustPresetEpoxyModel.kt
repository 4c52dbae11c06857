/*
 * Renders one preset row and copies its attributes onto the row's views on each bind. The row
 * shows the localized name of a built-in preset when defaultAsbAdjust is set, and presetName
 * otherwise. Selection changes the row and splitter colors and hides the delete icon. Both click
 * listeners are called through wrappers, so a null listener makes a tap do nothing.
 */
package com.lanvilin.asb_connect.presentation.asb_adjustment.hint.epoxy

import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.presentation.common.extention.entity.getPresetName
import com.lanvilin.domain.entity.preset.DefaultAsbAdjustPresets
import com.lanvilin.ui.epoxy.BaseEpoxyHolder

@EpoxyModelClass(layout = R.layout.asb_adjustment_preset_item)
abstract class AsbAdjustPresetEpoxyModel :
    EpoxyModelWithHolder<AsbAdjustPresetEpoxyModel.AdjustPresetHolder>() {

    @EpoxyAttribute
    var presetId: Int = 0

    @EpoxyAttribute
    var presetName: String = ""

    @EpoxyAttribute
    var selected = false

    @EpoxyAttribute
    var deleteVisibility = false

    @EpoxyAttribute
    var defaultAsbAdjust: DefaultAsbAdjustPresets? = null

    @EpoxyAttribute
    var onSelectClicked: View.OnClickListener? = null

    @EpoxyAttribute
    var onDeleteClicked: View.OnClickListener? = null

    override fun getDefaultLayout(): Int = R.layout.asb_adjustment_preset_item

    override fun bind(holder: AdjustPresetHolder) {
        super.bind(holder)
        // A non-null defaultAsbAdjust takes precedence, and presetName is then ignored.
        holder.tvAdjustmentPresetName.text = if (defaultAsbAdjust == null) {
            presetName
        } else {
            defaultAsbAdjust?.getPresetName(holder.tvAdjustmentPresetName.context)
        }
        holder.clAdjustmentPreset.setOnClickListener { onSelectClicked?.onClick(it) }
        holder.ivDeleteAdjustmentPreset.setOnClickListener { onDeleteClicked?.onClick(it) }
        // The delete icon shows only when deleteVisibility is true and selected is false.
        holder.ivDeleteAdjustmentPreset.visibility =
            if (deleteVisibility and !selected) View.VISIBLE else View.GONE
        // Both branches set both colors because holders are reused across rows, so a row that
        // stops being selected must have its colors reset.
        if (selected) {
            holder.clAdjustmentPreset.setBackgroundColor(
                holder.vPresetSplitter.context.getColor(
                    R.color.color_item_bgr_selected
                )
            )
            holder.vPresetSplitter.setBackgroundColor(
                holder.vPresetSplitter.context.getColor(
                    R.color.color_item_border_selected
                )
            )
        } else {
            holder.clAdjustmentPreset.setBackgroundColor(Color.TRANSPARENT)
            holder.vPresetSplitter.setBackgroundColor(
                holder.vPresetSplitter.context.getColor(
                    R.color.color_background_dark
                )
            )
        }
    }


    /**
     * Holds the row views that bind writes to.
     */
    class AdjustPresetHolder : BaseEpoxyHolder() {

        val clAdjustmentPreset by bind<View>(R.id.cl_adjustment_preset)
        val tvAdjustmentPresetName by bind<TextView>(R.id.tv_asb_adjust_preset_name)
        val vPresetSplitter by bind<View>(R.id.v_preset_splitter)
        val ivDeleteAdjustmentPreset by bind<View>(R.id.iv_delete_adjustment_preset)

    }
}
