/*
 * Epoxy row model for one crop-history entry. It writes name, year and short text into the
 * holder's views. It tints the color swatch from a color string, routes row taps to onClick and
 * toggles the divider. Every value is set again on each bind except the tint, so recycled rows
 * only show stale content where color is null.
 */
package com.lanvilin.task_manager.fields.field_info.view.adapter.model

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lanvilin.task_manager.fields.field_info.view.adapter.holder.FieldCropHistoryHolder
import com.alvorix.lanvilin.R

@SuppressLint("NonConstantResourceId")
@EpoxyModelClass(layout = R.layout.field_crop_history_row)
abstract class FieldCropHistoryModel : EpoxyModelWithHolder<FieldCropHistoryHolder>() {

    @EpoxyAttribute
    var cropName: String? = null

    @EpoxyAttribute
    var cropYear: String? = null

    @EpoxyAttribute
    var shortText: String? = null

    /**
     * A Color.parseColor string such as "#4CAF50". An unparsable value throws
     * IllegalArgumentException during bind.
     */
    @EpoxyAttribute
    var color: String? = null

    @EpoxyAttribute
    var onClick: View.OnClickListener? = null

    @JvmField
    @EpoxyAttribute
    var showSplitter: Boolean = true

    override fun bind(holder: FieldCropHistoryHolder) {
        super.bind(holder)

        holder.apply {
            tvFieldCropHistoryName.text = cropName
            tvFieldCropHistoryYear.text = cropYear
            tvFieldCropHistoryShort.text = shortText

            // The cast throws unless the layout gives this FrameLayout a GradientDrawable
            // background.
            val drawable = flFieldCropHistoryColor.background as GradientDrawable
            // A null color skips setColor, so a recycled row keeps the tint from whatever entry it
            // showed before.
            color?.let { drawable.setColor(Color.parseColor(it)) }
            cvFieldCropHistoryRow.setOnClickListener {
                onClick?.onClick(it)
            }
            // GONE rather than INVISIBLE, so a hidden divider takes up no space in the row.
            vSplitter.visibility = if (showSplitter) View.VISIBLE else View.GONE
        }
    }
}
